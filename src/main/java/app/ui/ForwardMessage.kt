/*
 * Shows the contact choice as an AlertDialog without a confirm button. ForwardPickerContent draws
 * the rows and handles a pick, while Cancel and dismissing both call onClose.
 */
package app.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.chat.ForwardPickerContent
import app.torneno.android.R
import app.torneno.shared.model.Contact
import ui.main.EffectLambda

/**
 * Lets code here name toast.ToastMessage without its package.
 */
typealias ToastMessage = toast.ToastMessage

/** The forward picker: one row per contact; choosing one runs [onPick] with it. */
@Composable
fun ForwardMessage(targets: List<Contact>, onPick: EffectLambda, onClose: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onClose) { Text(stringResource(R.string.action_cancel)) } },
        title = { Text(stringResource(R.string.forward_picker_title)) },
        text = { ForwardPickerContent(targets, onPick) },
    )
}
