/*
 * Draws the full-width privacy-summary row on the settings screen, with a switch as its trailing
 * content. The switch shows checked and passes each toggle to state.
 */
package settings

import app.actions.ActionDispatcher
import app.theme.appColors

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

class PrivacySummaryLambda(val checked: Boolean, val state: (Boolean) -> Unit) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        val colors = ListItemDefaults.colors(
            containerColor = appColors().listItemContainer,
        )
        // The trailing content builds a new SettingsSwitchLambda on each composition and calls it
        // right away.
        ListItem(
            headlineContent = SettingsItemContent.privacyHeadline,
            modifier = Modifier.fillMaxWidth().testTag("settings_summary_privacy"),
            supportingContent = SettingsItemContent.privacySupporting,
            trailingContent = { SettingsSwitchLambda(checked, state)() },
            colors = colors,
        )
    }
}
