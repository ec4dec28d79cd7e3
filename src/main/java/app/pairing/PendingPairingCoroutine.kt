package app.pairing

import app.torneno.android.R
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class PendingPairingCoroutine(
    private val owner: InviteViewModel,
    private val pairingId: String?,
) {
    suspend fun run() {
        try {
            // The lookup runs on the IO dispatcher; a null pairingId skips it and counts as no
            // match.
            val match = pairingId?.let { withContext(owner.ioDispatcher) { owner.pairing.findPendingByPairingId(it) } }
            if (match != null) {
                // A pending record for this id is applied; otherwise sharing or the creator flow runs.
                InviteViewModel.applyPendingRecord(owner, match)
                return
            }
            if (owner.needsNamePrompt()) {
                owner.prepareSharing(null)
                return
            }
            owner.loadCreatorQr()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // Any other failure resets to step 0 with the default steps and an error to retry.
            owner.setState(0, PairingUiState(R.string.pairing_error_try_again, actionable = true), InviteViewModel.defaultStepIds, )
        }
    }
}
