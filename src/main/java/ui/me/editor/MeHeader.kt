/*
 * Renders the Me tab header from the profile store's name, glyph and color flows: an avatar block,
 * then the name as a tappable title. Tapping copies the current name into the local text state and
 * sets the editing flag. While that flag is set, an AlertDialog shows the shared name field and
 * save control. Saving goes through NameSaver and then clears the flag. Both remembered states
 * live only in this composition.
 */
package ui.me.editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.actions.ActionDispatcher
import app.actions.ButtonContentLambda
import app.actions.ComposableCallAdapter
import app.torneno.account.AppContainer
import app.torneno.account.ProfileStore
import app.torneno.android.R
import ui.actions.NameSaver

/** The Me tab's header: the avatar, which opens its editor, and the name; tapping it opens the name editor. */
object MeHeader {
    @Composable
    fun render(appState: AppContainer) {
        val name = appState.myProfile.myNameState.collectAsState().value
        val editing = remember { mutableStateOf(false) }
        // Seeded from the name only on first composition, because remember has no key; the click
        // handler reloads it so the dialog opens with the latest name rather than stale text.
        val text = remember { mutableStateOf(TextFieldValue(name)) }
        val store = appState.myProfile
        ComposableCallAdapter(
            store.myAvatarGlyphState.collectAsState().value, store.myAvatarColorState.collectAsState().value,
            name, stringResource(R.string.me_avatar),
            ActionDispatcher(1, store, ProfileStore::class.java, "setMyAvatarGlyph", "setMyAvatarGlyph(Ljava/lang/String;)V", 0, 1),
            ActionDispatcher(1, store, ProfileStore::class.java, "setMyAvatarColor", "setMyAvatarColor(Ljava/lang/Integer;)V", 0, 2),
            {}, 0, 1,
        )()
        // Only an empty name falls back to the hint; a name of spaces, such as "  ", is not empty
        // and is shown as is.
        Text(
            name.ifEmpty { stringResource(R.string.me_name_hint) },
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(bottom = 16.dp)
                .clickable { text.value = TextFieldValue(name); editing.value = true }
                .semantics(properties = NameSemantics(name)),
        )
        if (editing.value) {
            // The save button is off while the trimmed name is blank.
            val trimmed = text.value.text.trim().ifEmpty { null }
            // Dismissing by tapping outside or by the dismiss button only clears the flag; the
            // typed text stays in state until the next tap overwrites it.
            AlertDialog(
                onDismissRequest = { editing.value = false },
                confirmButton = {
                    NameDialogContent(trimmed) { NameSaver(appState, 0)(it); editing.value = false }
                },
                dismissButton = ButtonContentLambda(2) { editing.value = false },
                text = { NameFieldContent(text) },
            )
        }
    }

    @Composable
    fun Content(appState: AppContainer) = render(appState)
}
