/*
 * Shows the Me tab's avatar and the bottom sheet that edits its glyph and colour. Editor keeps two
 * remembered states. One is an AvatarChoice that is non-null exactly while the sheet is open and
 * carries the colour being picked; the other is the glyph draft. A tap seeds both from the stored
 * avatar, the sheet's content edits them, and commit sends glyph and colour through the two
 * dispatchers before closing. render lays out the field, swatches and save button, and Swatch
 * draws each round tile.
 */
package ui.me.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.actions.ActionDispatcher
import app.chat.AvatarChoice
import app.torneno.android.R
import app.torneno.design.ChatDimens
import editor.EditorState
import ui.main.AvatarEditorSheet

/** The Me tab's avatar (a glyph on its colour) and the sheet that edits both. */
object MeAvatar {
    /** The colours the editor offers, as ARGB; the automatic colour is the theme's primary. */
    val palette = listOf(0xFF3A6EA5, 0xFF2E7D32, 0xFFC62828, 0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F).map { it.toInt() }

    /**
     * The avatar; a tap opens the editor sheet. Its commit stores the trimmed glyph through
     * [setGlyph] and the colour through [setColor], closes the sheet and runs [onClose]; dismissing
     * the sheet keeps the stored avatar.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Editor(
        glyph: String,
        color: Int?,
        name: String,
        description: String,
        setGlyph: ActionDispatcher,
        setColor: ActionDispatcher,
        onClose: () -> Unit,
    ) {
        // Kept across recompositions; null means the sheet is closed and only the avatar is drawn.
        val showState = remember(StateFactory.nullState) as MutableState<AvatarChoice?>
        val textState = remember(StateFactory.emptyTextState) as MutableState<TextFieldValue>
        Swatch(color, Modifier.size(64.dp), AvatarSemantics(description), {
            textState.value = TextFieldValue(glyph)
            // A stored automatic colour (null) still gives a non-null AvatarChoice(null), so a tap
            // always opens the sheet.
            showState.value = AvatarChoice(color)
        }) {
            // An empty glyph falls back to the name's first character, uppercased: name "ada"
            // shows "A", and an empty name shows nothing.
            Text(glyph.ifEmpty { name.take(1).uppercase() }, color = Color.White, style = MaterialTheme.typography.headlineSmall)
        }
        if (showState.value != null) {
            // The colour is read before showState is cleared; clearing it first would send null,
            // the automatic colour. The glyph is trimmed, so a draft of " Z " is stored as "Z".
            val commit = {
                setGlyph(textState.value.text.trim())
                setColor(showState.value?.color)
                showState.value = null
                onClose()
            }
            // Dismissing only closes the sheet and dispatches nothing; the next tap overwrites the
            // leftover draft.
            ModalBottomSheet(onDismissRequest = { showState.value = null }) {
                AvatarEditorSheet(setGlyph, setColor, commit, showState, textState)(this)
            }
        }
    }

    /** The sheet's content as the deferred editor call passes it. */
    @Composable
    fun Editor(choice: EditorState, draft: TextFieldValue, onDraftChange: (Any?) -> Unit, onAvatarChange: (Any?) -> Unit, onCommit: () -> Unit) =
        render(choice, draft, onDraftChange, onAvatarChange, onCommit)

    /** The glyph field, the colours (automatic first) and the save button. */
    @Composable
    fun render(
        choice: AvatarChoice?,
        draft: TextFieldValue,
        onDraftChange: (TextFieldValue) -> Unit,
        onAvatarChange: (AvatarChoice?) -> Unit,
        onCommit: () -> Unit,
    ) {
        val picked = choice?.color
        // Index 2 gives the third palette colour, while -1 (the automatic swatch) or any index
        // outside the palette gives null, the automatic colour.
        val select = { index: Int -> onAvatarChange(AvatarChoice(palette.getOrNull(index))) }
        Column(Modifier.fillMaxWidth().padding(ChatDimens.screenPadding), verticalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
            OutlinedTextField(
                draft, onDraftChange, Modifier.fillMaxWidth().testTag("me-avatar-glyph"),
                label = { Text(stringResource(R.string.me_avatar_glyph)) }, singleLine = true,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
                // Passes null, so Swatch fills it with the theme's primary; it is marked selected
                // while the choice holds no colour.
                Swatch(null, Modifier.size(40.dp), AutoColorSemantics(stringResource(R.string.me_avatar_color_auto), picked == null), SelectIndexAction(select, -1)) {}
                palette.forEachIndexed { index, argb ->
                    val semantics = AvatarColorSemantics(stringResource(R.string.me_avatar_color, index + 1), index, picked == argb)
                    // Selection compares Ints: 0xFF3A6EA5 becomes a negative Int through toInt, so
                    // a stored colour is marked only when it equals that same Int.
                    Swatch(argb, Modifier.size(40.dp), semantics, SelectIndexAction(select, index)) {}
                }
            }
            TextButton(onClick = onCommit, modifier = Modifier.testTag("me-avatar-save")) { Text(stringResource(R.string.me_name_save)) }
        }
    }

    @Composable
    private fun Swatch(argb: Int?, modifier: Modifier, semantics: (SemanticsPropertyReceiver) -> Unit, onClick: () -> Unit, content: @Composable () -> Unit) {
        // clip comes before background so the fill is round; a null argb fills with the theme's
        // primary.
        Box(
            modifier.clip(CircleShape).background(argb?.let { Color(it) } ?: MaterialTheme.colorScheme.primary)
                .clickable(onClick = onClick).semantics(properties = semantics),
            contentAlignment = Alignment.Center,
        ) { content() }
    }
}
