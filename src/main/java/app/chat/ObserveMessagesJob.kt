package app.chat

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

// Combines the conversation's two repository flows and feeds the result to the shared
// ThreadRowsCollector of kind 3.
internal class ObserveMessagesJob(
    private val viewModel: ChatViewModel,
) {

    suspend fun run() {
        val id = viewModel.conversationId
        val lookup = viewModel.repo
        val first = lookup.observeMessages(id)
        val second = lookup.observeThreadState(id)
        // Equal consecutive combined values are dropped, so the collector only sees changes;
        // collect suspends until the flows end.
        combine(first, second, CombineRows(1))
            .distinctUntilChanged()
            .collect(ThreadRowsCollector(viewModel, 3))
    }
}
