package app.pairing

import app.torneno.android.R
import android.util.Log
import java.util.concurrent.CancellationException

class FinishVerifyTask(
    private val verifyCode: String,
    private val viewModel: PairingViewModel,
    private val request: ConfirmStage,
    private val notifyServer: Boolean,
) {
    suspend fun run() {
        try {
            val identity = request.fingerprintHex
            val repo = viewModel.repository
            try {
                // Surrounding whitespace is dropped, e.g. "  Ann " is saved as "Ann". A blank code
                // keeps the existing name.
                val trimmed = verifyCode.trim()
                if (trimmed.isNotEmpty()) {
                    repo.saveName(identity, trimmed)
                }
                if (notifyServer) {
                    // The identity store is only updated when notifyServer is set.
                    repo.database.identityStore.update(notifyIdentity(identity))
                }
                // Emitted only after the storage steps above succeed.
                viewModel.threadToOpenState.emit(request.peerUsername)
            } catch (exception: Throwable) {
                if (exception is CancellationException) {
                    throw exception
                }
                Log.w("Parley", "finishVerify failed: ${exception.javaClass.simpleName}")
                viewModel.snackbarEventsState.emit(R.string.pairing_error_try_again)
            }
        } finally {
            viewModel.contactCheckPending = false
        }
    }
}
