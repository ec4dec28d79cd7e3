/*
 * Runs PairingActionCoroutine for the invite on the view model's ioDispatcher, then clears any
 * view-model references to that invite and signals that the wizard is done; any failure instead
 * shows a network-error snackbar.
 */
package app.pairing

import app.torneno.android.R
import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

class DeleteInviteTask(
    private val viewModel: PairingViewModel,
    private val inviteId: String,
) {
    suspend fun run() {
        try {
            withContext(viewModel.ioDispatcher) {
                PairingActionCoroutine(viewModel, inviteId).run()
            }
            if (viewModel.unsharedInviteId == inviteId) {
                viewModel.unsharedInviteId = null
            }
            if (viewModel.inviteIdState.value == inviteId) {
                viewModel.setInviteId(null)
            }
            viewModel.wizardDoneState.emit(Unit)
        } catch (exception: Throwable) {
            // Cancellation is rethrown so that coroutine cancellation still propagates rather than
            // being reported as a network error.
            if (exception is CancellationException) {
                throw exception
            }
            Log.w("Parley", "deleteInvite failed: ${exception.javaClass.simpleName}")
            viewModel.snackbarEventsState.emit(R.string.status_network_error)
        } finally {
            // Runs on success, failure and cancellation alike, so pairingRequested is cleared in
            // every case.
            viewModel.pairingRequested = false
        }
    }
}
