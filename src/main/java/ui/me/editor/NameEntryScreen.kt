/*
 * Lays out the onboarding name step as a centered column. It holds a title, the shared name field
 * bound to local text state, the shared save control fed the trimmed name, and a skip button wired
 * straight to onNameSkipped. MeNameSingletons holds a cancel label usable as button content.
 */
package ui.me.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import app.torneno.android.R
import app.torneno.design.ChatDimens

/** The onboarding's name step: the name field, save (off while the trimmed name is blank) and skip. */
@Suppress("UNCHECKED_CAST")
@Composable
fun NameEntryScreen(onNameEntered: (String) -> Unit, onNameSkipped: () -> Unit, modifier: Modifier) {
    // The state comes from StateFactory.emptyTextState and is kept across recompositions; the cast
    // is unchecked, so a value of another type would only fail when text.value is read.
    val text = remember(StateFactory.emptyTextState) as MutableState<TextFieldValue>
    Column(modifier, Arrangement.spacedBy(ChatDimens.gap, Alignment.CenterVertically), Alignment.CenterHorizontally) {
        Text(stringResource(R.string.me_name_title), style = MaterialTheme.typography.titleLarge)
        NameFieldContent(text)
        // The trimmed text, or null when blank, is what the save control receives: "  Ann " gives
        // "Ann", and "   " gives null.
        NameDialogContent(text.value.text.trim().ifEmpty { null }, onNameEntered)
        TextButton(onClick = onNameSkipped, modifier = Modifier.testTag("me-name-skip")) { Text(stringResource(R.string.me_name_skip)) }
    }
}

/** Labels of the name dialog's buttons. */
object MeNameSingletons {
    val nameDialogButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }
}
