/*
 * Shows the name dialog's save button, enabled only when nameText is non-null, which runs
 * ClickActionRunner with the text and draft callback when clicked.
 */
package ui.me.editor

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.actions.ClickActionRunner

@Composable
fun NameDialogContent(nameText: String?, draft: (String) -> Unit) {
    val modifier = Modifier.testTag("me-name-save")
    // Keyed on both arguments, so a new runner is built whenever the text or callback changes.
    val onClick = remember(nameText, draft) { ClickActionRunner(nameText, draft) }
    TextButton(
        onClick = { onClick() },
        modifier = modifier,
        enabled = nameText != null,
        content = NameEditorTexts.saveButtonLabel,
    )
}
