/*
 * Callable action that commits the current text field contents through
 * NameEditorActions.commitText, together with the dispatcher, visibility state and text state, and
 * then calls the confirm callback.
 */
package ui.me.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.actions.ActionDispatcher

class CommitAndDismissAction(
    private val onConfirm: () -> Unit,
    private val textState: MutableState<TextFieldValue>,
    private val editorState: ActionDispatcher,
    private val showState: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // Both branches run the same steps, so every mode value gives the same result.
        when (mode) {
            0 -> {
                val text = textState.value.text
                NameEditorActions.commitText(editorState, showState, textState, text)
                onConfirm()
            }
            else -> {
                val text = textState.value.text
                NameEditorActions.commitText(editorState, showState, textState, text)
                onConfirm()
            }
        }
    }
}
