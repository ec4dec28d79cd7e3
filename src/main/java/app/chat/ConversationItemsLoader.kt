/*
 * Reads only the first emission of a conversation's timeline and pending items, filters the
 * pending ones against the timeline, and passes the selection to the view model's result handler.
 */
package app.chat

import android.util.Log
import app.media.PendingItemFilter
import kotlinx.coroutines.flow.first
import java.util.concurrent.CancellationException

internal class ConversationItemsLoader(private val viewModel: ConversationViewModel) {

    suspend fun load() {
        val localConversationId = viewModel.conversationId
        val repository = viewModel.repo
        val selectedItems = try {
            val timelineItems =
                repository.observeTimelineItems(localConversationId).first()
            val pendingItems =
                repository.observePendingItems(localConversationId).first()
            PendingItemFilter.selectPendingItems(timelineItems, pendingItems)
        } catch (e: CancellationException) {
            // Rethrown so that cancellation still stops the caller; any other failure is logged
            // below and ends the load with nothing handled.
            throw e
        } catch (e: Exception) {
            val simpleName = e.javaClass.simpleName
            Log.e(
                "ConversationViewModel",
                "reading awaiting items failed: ".plus(simpleName),
            )
            return
        }
        // Results are dropped if the view model became inactive while the reads were suspended.
        if (viewModel.active) {
            viewModel.resultHandler.handle(selectedItems)
        }
    }
}
