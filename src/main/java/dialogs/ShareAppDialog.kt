/*
 * Asks how to share the app, and reports the format chosen.
 */
package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.torneno.android.R

/** Asks how to share the app: [onConfirm] gets true for a ZIP, false for the plain APK. */
@Composable
fun ShareAppDialog(onDismiss: () -> Unit, onConfirm: (Boolean) -> Unit) {
    // Both buttons call onDismiss before onConfirm, so the dialog is closed even if the share
    // fails.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.share_app_title)) },
        confirmButton = {
            TextButton(onClick = { onDismiss(); onConfirm(false) }, modifier = Modifier.testTag("share-app-apk")) {
                // The confirm slot holds the APK choice and passes false.
                Text(stringResource(R.string.share_app_apk))
            }
        },
        dismissButton = {
            TextButton(onClick = { onDismiss(); onConfirm(true) }, modifier = Modifier.testTag("share-app-zip")) {
                // The dismiss slot holds the ZIP choice and passes true, so "dismiss" here means
                // only where the button sits.
                Text(stringResource(R.string.share_app_zip))
            }
        },
    )
}
