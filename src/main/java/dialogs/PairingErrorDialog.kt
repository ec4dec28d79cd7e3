package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.intake.ErrorKind
import composables.ComposableContentLambda
import composables.ComposeContentLambda

/** Shows why a paste failed; NO_CONTACTS confirms with [onConfirm], every other kind with [onDismiss]. */
@Composable
fun PairingErrorDialog(error: ErrorKind, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { ComposableContentLambda(error, onConfirm, onDismiss, 0)(currentComposer, 0) },
        text = { ComposeContentLambda(error, 0)(currentComposer, 0) },
    )
}
