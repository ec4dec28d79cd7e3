/*
 * Renders the avatar editor inside a column by reading two shared mutable states and handing
 * MeAvatar.render their current values plus three callbacks. Edits to the text draft and to the
 * avatar choice are written straight back into those states, which recomposes the sheet.
 * Committing only invokes onClose.
 */
package ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import app.actions.ActionDispatcher
import app.chat.AvatarChoice
import ui.me.editor.MeAvatar

internal class AvatarEditorSheet(
    val setGlyph: ActionDispatcher,
    val setColor: ActionDispatcher,
    val onClose: () -> Unit,
    val showState: MutableState<AvatarChoice?>,
    val textState: MutableState<TextFieldValue>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Remembered so the same lambda instance is passed across recompositions until its key
        // changes.
        val onDraftChange =
            remember(setGlyph) {
                { draft: TextFieldValue -> textState.value = draft }
            }
        val onAvatarChange =
            remember(setColor) {
                { choice: AvatarChoice? -> showState.value = choice }
            }
        val onCommit =
            remember(setGlyph, onClose) {
                { onClose() }
            }
        MeAvatar.render(
            showState.value,
            textState.value,
            onDraftChange,
            onAvatarChange,
            onCommit,
        )
    }
}
