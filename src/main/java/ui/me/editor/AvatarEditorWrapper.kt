/*
 * Composable that passes its change callback, confirm callback and modifier unchanged, in the same
 * order, to AvatarEditor.
 */
package ui.me.editor

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AvatarEditorWrapper(
    onValueChange: (Any?) -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier,
) {
    AvatarEditor(onValueChange, onConfirm, modifier)
}
