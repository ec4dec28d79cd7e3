/*
 * Animates the list to the last message. With an empty list it does nothing, so it never asks for
 * index -1.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import app.chat.dao.ChatMessage
import kotlinx.coroutines.CoroutineScope

class ScrollToLatestEffect(
    private val listState: LazyListState,
    private val messages: State<List<*>>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (messages.value.isNotEmpty()) {
            listState.animateScrollToItem(messages.value.lastIndex)
        }
    }
}
