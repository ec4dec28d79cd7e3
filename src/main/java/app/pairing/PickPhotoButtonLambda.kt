/*
 * Shows an outlined button, tagged for tests, whose click opens the image-only photo picker
 * through the given launcher.
 */
package app.pairing

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
internal fun PickPhotoButtonLambda(
    pickPhotoLauncher: ActivityResultLauncher<Any?>
) {
    // Kind 0 selects the picker rather than the microphone request.
    OutlinedButton(onClick = PermissionRequestLambda(0,
        launcher = pickPhotoLauncher
    ), modifier = Modifier.testTag("qr-scan-pick-photo"), content = pickPhotoButtonLabel)

}
