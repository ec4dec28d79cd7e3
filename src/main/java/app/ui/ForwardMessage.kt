package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.torneno.android.R
import app.torneno.design.ChatDimens
import app.torneno.shared.model.Contact

typealias ToastMessage = toast.ToastMessage

/** The forward picker: one row per contact; choosing one calls [onPick]. */
@Composable
fun ForwardMessage(targets: List<Contact>, onPick: (Contact) -> Unit, onClose: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onClose) { Text(stringResource(R.string.action_cancel)) } },
        title = { Text(stringResource(R.string.forward_picker_title)) },
        text = {
            if (targets.isEmpty()) {
                Text(stringResource(R.string.forward_picker_empty))
            } else {
                LazyColumn {
                    items(targets, key = { it.username }) { contact ->
                        Text(
                            contact.displayName ?: contact.username,
                            Modifier.fillMaxWidth().clickable { onPick(contact) }.padding(ChatDimens.gap)
                                .testTag("forward-target-" + contact.username),
                        )
                    }
                }
            }
        },
    )
}
