/*
 * Runs as a no-argument callback. When clipboard text is read, SubmitTask submits it in a
 * coroutine and also receives pairingError; otherwise a short toast is shown.
 */
package ui.actions

import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.torneno.account.AppContainer
import app.torneno.android.R
import androidx.navigation.NavController
import app.intake.ErrorKind
import app.pairing.ClipboardHelper
import clipboard.hasTextClip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 读取剪贴板中的邀请；读不到时给就地提示，不静默丢弃。
 */
class PasteAction(
    val context: android.content.Context,
    val coroutineScope: CoroutineScope,
    val appState: AppContainer,
    val navState: NavController,
    val pairingError: MutableState<ErrorKind?>
) : () -> Unit {
    override fun invoke() {
        val clip = ClipboardHelper.readClipboardText(context)
        if (clip != null) {
            coroutineScope.launch(block = SubmitTask(appState, clip, navState, context, pairingError))
        } else {
            // A text clip that readClipboardText still returns null for gives the scan-failed
            // message; no text clip at all gives the empty-clipboard message.
            val msgRes = if (context.hasTextClip()) R.string.error_scan_qr_failed else R.string.error_clipboard_empty
            Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show()
        }
    }
}
