package ui.me.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import app.actions.ActionDispatcher
import app.torneno.android.R

object NameEditorActions {
    /** Saves the trimmed name and closes the editor; a blank name is refused and the editor stays. */
    fun commitText(
        editorState: ActionDispatcher,
        showState: MutableState<Boolean>,
        textState: MutableState<TextFieldValue>,
        text: String,
    ) {
        val name = text.trim()
        if (name.isEmpty()) return
        editorState(name)
        textState.value = TextFieldValue(name)
        showState.value = false
    }
}

/** The name editor's texts: the save button's label and the field's hint. */
object NameEditorTexts {
    val saveButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.me_name_save)) }
    val nameFieldSupportingText: @Composable () -> Unit = { Text(stringResource(R.string.me_name_hint)) }
}
