/*
 * Casts the loosely typed value and content arguments to the types each target composable takes,
 * so pairing the wrong arguments with a kind throws ClassCastException during composition.
 */
package ui.me.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.chat.SealButton
import app.choices.ChoiceSet
import app.colorpicker.ColorPickerPanel
import app.pairing.PairingState
import app.pairing.ClipboardCopier

// Re-invokes one of three composables, selected by kind.
@Composable
fun ComposableCall(
    kind: Int,
    title: String,
    onClick: () -> Unit,
    selected: Boolean,
    value: Any?,
    content: Any?,
    scope: RowScope?,
) {
    // Kind 0 goes to AvatarEditorSheet, 1 to ColorPickerPanel, and any other value, including
    // negatives, to SealButton, which needs a non-null scope or throws NullPointerException.
    when (kind) {
        0 -> AvatarEditorSheet(selected, title, value as ChoiceSet, onClick, content as () -> Unit)
        1 -> ColorPickerPanel(title, value as ClipboardCopier, content as PairingState, onClick, selected)
        else -> SealButton(scope!!, title, selected, value as String, onClick)
    }
}
