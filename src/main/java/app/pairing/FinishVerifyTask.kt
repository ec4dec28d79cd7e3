package app.pairing

import app.torneno.android.R
import android.util.Log
import java.util.concurrent.CancellationException

class FinishVerifyTask(
    private val contactName: String,
    private val viewModel: PairingViewModel,
    private val request: ConfirmStage,
    private val markVerified: Boolean,
) {
    suspend fun run() {
        try {
            val identity = request.fingerprintHex
            val repo = viewModel.repository
            try {
                // Surrounding whitespace is dropped, e.g. "  Ann " is saved as "Ann". A blank name
                // keeps the existing name.
                val trimmed = contactName.trim()
                if (trimmed.isNotEmpty()) {
                    repo.saveName(identity, trimmed)
                }
                if (markVerified) {
                    // The contact list is only updated when markVerified is set.
                    repo.database.update(markContactVerified(identity))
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
