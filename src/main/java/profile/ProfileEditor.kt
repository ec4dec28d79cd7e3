/*
 * Draws a one-line name field above cancel and save buttons; the typed text lives in remembered
 * state, and save passes it to the callback before closing the editor.
 */
package profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.torneno.android.R

/** Inline editor of the display name: saving hands the text on (a blank one is not saved) and closes. */
@Composable
fun ProfileEditor(onDismiss: () -> Unit, onUpdateProfile: (String) -> Unit) {
    // Starts empty, not with the current name, and is lost when the editor leaves the composition.
    val text = remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth()) {
        OutlinedTextField(
            value = text.value,
            onValueChange = { text.value = it },
            label = { Text(stringResource(R.string.settings_display_name)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().testTag("settings-name-field"),
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Cancel only dismisses, so the typed text never reaches onUpdateProfile.
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.settings_delete_cancel)) }
            // Disabled while the text is empty or only whitespace, so onUpdateProfile never gets
            // such a value; onDismiss runs right after the callback returns.
            TextButton(
                onClick = { onUpdateProfile(text.value); onDismiss() },
                enabled = text.value.isNotBlank(),
            ) { Text(stringResource(R.string.settings_save)) }
        }
    }
}
