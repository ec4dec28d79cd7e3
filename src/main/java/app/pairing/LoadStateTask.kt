package app.pairing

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
            viewModel.setState(0, PairingUiState(2131492902, actionable = true), PairingViewModel.DEFAULT_ITEMS)
        }
    }
}
