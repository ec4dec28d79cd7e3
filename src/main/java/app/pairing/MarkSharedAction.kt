/*
 * Runs InviteActionTask for the given pairing id and invite code on the owner's I/O dispatcher.
 * Cancellation is rethrown so it still propagates, while any other failure is logged as a warning
 * that names only the exception class.
 */
package app.pairing

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class MarkSharedAction(
    private val owner: InviteViewModel,
    private val pairingId: String,
    private val inviteCode: String,
) {
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun run() {
        try {
            withContext(owner.ioDispatcher) {
                InviteActionTask(pairingId, owner, inviteCode).run()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Log.w("Torneno", "markShared failed: ${t.javaClass.simpleName}")
        }
    }
}
