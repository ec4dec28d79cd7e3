/*
 * Loads a pending pairing record on the IO dispatcher through PairingRecordLoadJob and passes it
 * to the model's applyPendingRecord. A missing record gives a non-actionable not-found state, and
 * a thrown error gives an actionable load error. Both errors use index 0 and defaultStepIds, while
 * cancellation is rethrown.
 */
package app.pairing

import app.torneno.android.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

private class PendingPairingFetchJob(
    private val model: InviteViewModel,
    private val request: Mode.PairingRecord,
) {
    @Suppress("TooGenericExceptionCaught")
    suspend fun run() {
        try {
            val record = withContext(model.ioDispatcher) {
                PairingRecordLoadJob(model, request).run()
            }
            // Returning early keeps applyPendingRecord from being called without a record.
            if (record == null) {
                model.setState(
                    0,
                    PairingUiState(R.string.pairing_invite_error_not_found, actionable = false),
                    InviteViewModel.defaultStepIds,
                )
                return
            }
            model.applyPendingRecord(record)
        } catch (cancellation: CancellationException) {
            // Rethrown so cancellation is not reported as a load error.
            throw cancellation
        } catch (_: Throwable) {
            model.setState(
                0,
                PairingUiState(R.string.pairing_invite_error_load, actionable = true),
                InviteViewModel.defaultStepIds,
            )
        }
    }
}
