/*
 * Saves a record's note while holding the model's noteMutex, running SaveNoteJob on the IO
 * dispatcher. Failures other than cancellation are logged and then dropped, so the caller gets no
 * sign that the save failed.
 */
package app.pairing

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class SetNoteJob(
    private val model: InviteViewModel,
    private val recordId: String,
    private val noteInput: String,
) {
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun run() {
        // The noteMutex lock stops note saves from overlapping. It is released on failure and on
        // cancellation.
        model.noteMutex.withLock {
            try {
                withContext(model.ioDispatcher) {
                    SaveNoteJob(model, recordId, noteInput).run()
                }
            } catch (cancellation: CancellationException) {
                // Rethrown so the calling coroutine still ends as cancelled instead of the catch
                // below logging it.
                throw cancellation
            } catch (error: Throwable) {
                // Only the exception class name is logged, which keeps the note text and the error
                // message out of the log.
                Log.w("Torneno", "setNote failed: ${error.javaClass.simpleName}")
            }
        }
    }
}
