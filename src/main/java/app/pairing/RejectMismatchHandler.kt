package app.pairing

import app.torneno.android.R
import android.util.Log
import java.util.concurrent.CancellationException

class RejectMismatchHandler(private val owner: InviteViewModel, private val request: ConfirmStage) {
    /** Rejects a mismatched confirmation: removes the peer's stored block and session, then
     *  tries the peer and media cleanup (failures there are only logged) and shows the
     *  preparing state. Any other failure is reported through the progress state. */
    internal suspend fun run() {
        val normalized = request.peerUsername
        val fingerprintHex = request.fingerprintHex
        try {
            // If this deletion throws, the session is kept and the error path below runs instead.
            owner.repository.database.transaction(DeletePeerBlock(fingerprintHex, null))
            owner.sessionStore.deleteSession(normalized)
            // Peer and media cleanup failures are logged by exception class only and never stop
            // the flow.
            runCatching { owner.pairing.forgetPeer(fingerprintHex) }.onFailure { error ->
                Log.w("Torneno", "rejectMismatch: forgetPeer failed: ${error::class.java.simpleName}")
            }
            runCatching { owner.chatRepository.deleteMedia(normalized) }.onFailure { error ->
                Log.w("Torneno", "rejectMismatch: partial media cleanup: ${error::class.java.simpleName}")
            }
            owner.setState(owner.uiState.value.stepIndex, PairingUiState(R.string.pairing_preparing, busy = true), owner.uiState.value.stepTitles,)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // On failure dismissed is cleared before the generic error is emitted.
            owner.dismissed = false
            Log.w("Torneno", "rejectMismatch failed: ${error::class.java.simpleName}")
            owner.snackbarEventsState.emit(R.string.error_pairing_generic)
        }
    }
}
