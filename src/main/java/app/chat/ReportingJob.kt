/*
 * Runs a suspending block and turns any ordinary exception into a log line and, when a message was
 * supplied, into an error state on the view model.
 */
package app.chat

import android.util.Log
import java.util.concurrent.CancellationException

internal class ReportingJob(
    private val block: suspend () -> Unit,
    private val tag: String,
    private val onError: ToastMessage?,
    private val viewModel: ConversationViewModel,
) {
    suspend fun run() {
        try {
            this.block.invoke()
        } catch (c: CancellationException) {
            // Rethrown so that cancellation is not reported as a failure.
            throw c
        } catch (e: Exception) {
            val simpleName = e.javaClass.simpleName
            Log.e("ConversationViewModel", "$tag failed: $simpleName")
            onError?.let { toastMessage ->
                this.viewModel.errorState.value = toastMessage
            }
        }
    }
}
