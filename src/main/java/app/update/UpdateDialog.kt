/*
 * Shows the update dialog from the session's state flow. States that carry a decision with a
 * latest APK get a dialog whose text and buttons follow the state. A forced decision drops the
 * Later button and ignores outside taps. A running download also ignores outside taps and offers
 * Cancel. Whether the dialog is hidden is held in the dialog, not the session.
 */
package app.update

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.actions.ActionLambda
import app.release.latestApk
import app.torneno.android.R
import composables.ComposeContentLambda

/** The update prompt: offer, download progress, install, failure. */
object UpdateDialog {
    @Composable
    fun Content(session: UpdateSession) {
        val state = session.state.collectAsState().value
        // The app's start publishes the cached decision and refreshes the config.
        LaunchedEffect(session) { session.refresh() }
        // Keyed by the state's class. A hidden dialog comes back when the state changes kind, e.g.
        // from UpdatePrompt to Downloading, but stays hidden across progress updates within
        // Downloading.
        val shown = remember(state::class) { mutableStateOf(true) }
        val decision = when (state) {
            is UpdatePrompt -> state.decision
            is Downloading -> state.decision
            is ReadyToInstall -> state.decision
            is UpdateFailed -> state.decision
            else -> null
        }
        val apk = decision?.let { latestApk(it) }
        // Nothing is drawn for states with no decision, for a decision with no APK, or once the
        // dialog is hidden.
        if (apk == null || !shown.value) return
        val forced = decision is ForcedUpdate
        val context = LocalContext.current
        AlertDialog(
            onDismissRequest = { if (!forced && state !is Downloading) shown.value = false },
            title = { Text(stringResource(R.string.update_title)) },
            text = {
                Column {
                    ComposeContentLambda(apk, 3)(currentComposer, 0)
                    (ReleaseNotesFunction.NOTES(apk) as String?)?.let { Text(it) }
                    if (state is Downloading) {
                        // Progress stays 0 until the total is known, which also avoids a division
                        // by zero; 3 of 12 bytes downloaded draws 0.25.
                        LinearProgressIndicator(progress = { if (state.total > 0) state.downloaded.toFloat() / state.total else 0f })
                    }
                    if (state is UpdateFailed) {
                        // Exhaustive over FailureReason, so a new reason needs its own message
                        // here.
                        Text(stringResource(when (state.reason) {
                            FailureReason.NETWORK -> R.string.update_failed_network
                            FailureReason.STORAGE -> R.string.update_failed_storage
                            FailureReason.CHECKSUM -> R.string.update_failed_checksum
                        }))
                    }
                }
            },
            confirmButton = {
                when (state) {
                    is UpdatePrompt -> TextButton(onClick = session::confirm) { Text(stringResource(R.string.update_download)) }
                    is UpdateFailed -> TextButton(onClick = session::retry) { Text(stringResource(R.string.update_retry)) }
                    is ReadyToInstall -> TextButton(onClick = ActionLambda(context, shown, session, 6)) { Text(stringResource(R.string.update_install)) }
                    else -> {}
                }
            },
            dismissButton = {
                if (state is Downloading) {
                    // Cancel replaces Later during a download, so a forced update can still be
                    // cancelled.
                    TextButton(onClick = session::cancel) { Text(stringResource(R.string.update_cancel)) }
                } else if (!forced) {
                    // Later snoozes the update in the manager and also hides the dialog right
                    // away.
                    TextButton(onClick = { session.dismiss(); shown.value = false }) { Text(stringResource(R.string.update_later)) }
                }
            },
        )
    }
}
