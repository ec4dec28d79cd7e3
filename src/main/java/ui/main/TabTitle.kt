/*
 * Shows the top bar title for the current tab as semibold text, using a localized string for each
 * tab.
 */
package ui.main

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.torneno.android.R
import ui.actions.TabItemKind

internal class TabTitle(
    val tab: TabItemKind,
) {
    @Composable
    operator fun invoke() {
        // Each of the three tabs maps to its own string resource, which is resolved for the
        // current locale.
        val titleRes =
            when (tab) {
                TabItemKind.Chats -> R.string.main_tab_chats
                TabItemKind.Contacts -> R.string.main_tab_contacts
                TabItemKind.Me -> R.string.main_tab_me
            }
        Text(
            text = stringResource(titleRes),
            fontWeight = FontWeight.SemiBold,
        )
    }
}
