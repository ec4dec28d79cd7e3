/*
 * Loads the pending record; any failure other than cancellation replaces the screen state with an
 * actionable try-again message and the default items.
 */
package app.pairing

import app.torneno.android.R
import java.util.concurrent.CancellationException

class LoadStateTask(
    private val viewModel: PairingViewModel,
) {
    suspend fun run() {
        try {
            viewModel.loadPendingRecord()
        } catch (exception: CancellationException) {
            throw exception
        } catch (throwable: Throwable) {
            viewModel.setState(0, PairingUiState(R.string.pairing_error_try_again, actionable = true), PairingViewModel.DEFAULT_ITEMS)
        }
    }
}
