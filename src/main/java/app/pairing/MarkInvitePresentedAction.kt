package app.pairing

import android.util.Log
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// Marks the invite as presented on the view model's dispatcher; failures other
// than cancellation are only logged.
internal class MarkInvitePresentedAction(
    private val viewModel: InviteViewModel,
    private val inviteId: String,
) {
    suspend operator fun invoke() {
        try {
            withContext(viewModel.ioDispatcher) { PresentInviteBlock(viewModel, inviteId).invoke() }
        } catch (e: CancellationException) {
            // Rethrown so the caller's cancellation still propagates instead of being swallowed by
            // the catch below.
            throw e
        } catch (e: Throwable) {
            // Only the exception class name is logged.
            Log.w("Pairwise", "markInvitePresented failed: ${e::class.java.simpleName}")
        }
    }
}
