/*
 * After one second, moves the expected message from currentItem to pendingItem, but only if it is
 * still current and canDequeue holds; otherwise nothing changes.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class PendingStateClearer(
    private val viewModel: ConversationViewModel,
    private val expectedPending: PendingMessage
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(1_000)
        if (viewModel.currentItem == expectedPending && viewModel.canDequeue) {
            viewModel.currentItem = null
            viewModel.pendingItem = expectedPending
        }
    }

    suspend fun run() = coroutineScope { invoke(this) }
}
