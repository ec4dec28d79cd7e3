/*
 * Switch with no state of its own: it shows checked and passes every change to state, so the
 * caller must update checked.
 */
package settings

import app.actions.ActionDispatcher

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

class SettingsSwitchLambda(val checked: Boolean, val state: (Boolean) -> Unit) {

    @Composable
    operator fun invoke() {
        Switch(
            checked = checked,
            onCheckedChange = state,
        )
    }
}
