/*
 * Runs the invite discard on the owner's I/O dispatcher and turns any failure other than
 * cancellation into a warning log, so the caller does not see it.
 */
package app.pairing

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

@Suppress("TooGenericExceptionCaught")
internal class DiscardUnsharedInviteAction(
    private val owner: InviteViewModel,
    private val pairingId: String,
) {
    @Suppress("SwallowedException")
    suspend fun run() {
        try {
            withContext(owner.ioDispatcher) {
                ClearInviteAction(owner, pairingId).run()
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still propagates instead of being logged as
            // a failure.
            throw e
        } catch (t: Throwable) {
            // Only the exception's class name is logged, not its message.
            Log.w("Torneno", "discardUnsharedInvite failed: ${t.javaClass.simpleName}")
        }
    }
}
