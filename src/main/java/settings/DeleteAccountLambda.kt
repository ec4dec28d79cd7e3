/*
 * Draws the full-width "delete account" row on the settings screen. Tapping the row runs a
 * StateSetterAction built over state with 26. The row carries a test tag so UI tests can find it.
 */
package settings

import app.actions.StateSetterAction
import app.theme.appColors

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

class DeleteAccountLambda(val state: MutableState<Any?>) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The container colour comes from the app theme, not from the ListItem defaults.
        val colors = ListItemDefaults.colors(
            containerColor = appColors().listItemContainer,
        )
        val modifier = Modifier.fillMaxWidth()
        // remember has no key, so the action built from the first state stays in use across
        // recompositions.
        val action = remember { StateSetterAction(state, 26) }
        ListItem(
            headlineContent = SettingsItemContent.deleteAccountHeadline,
            modifier = modifier
                .clickable(onClick = action)
                .testTag("settings-delete-account"),
            supportingContent = SettingsItemContent.deleteAccountSupporting,
            colors = colors,
        )
    }
}
