/*
 * Supplies the top bar's trailing actions. What they hold depends on the selected tab, so the row
 * can be empty on some tabs.
 */
package ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.navigation.NavShortcuts
import ui.actions.TabItemKind

internal class TopBarActions(
    val tab: TabItemKind,
    val onAddClick: NavShortcuts,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The add action is only offered on the chats tab
        if (tab == TabItemKind.Chats) {
            // A click runs the add shortcut, and the test tag lets UI tests find this button.
            IconButton(
                onClick = { onAddClick() },
                modifier = Modifier.testTag("convlist-add"),
                content = AddIconSlot,
            )
        }
    }
}
