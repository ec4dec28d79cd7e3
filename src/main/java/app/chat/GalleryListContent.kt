/*
 * Builds the LazyList contents for the conversation. Each index gets its own GalleryItemContent,
 * which is composed with the item scope. The row list is read once per build call. The states
 * themselves are passed down, so each row reads selection, progress and playback state when it
 * composes.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.media.MessageKey

class GalleryListContent(
    private val itemsState: State<List<ThreadRow>>,
    private val itemsByKey: Map<String, List<ThreadRow>>,
    private val progressState: State<Map<String, Float>>,
    private val selectedKeysState: State<Set<String>>,
    private val playingKeyState: State<String?>,
    private val flaggedItemsState: State<Set<MessageKey>>,
    private val selectedItemsState: State<List<ThreadRow>>,
    private val viewModel: ConversationViewModel,
    private val targetKeyState: MutableState<String?>,
    private val downloadingState: MutableState<Boolean>,
    private val voiceOnState: MutableState<Boolean>,
    private val context: Context,
    private val forwardAskedState: MutableState<Boolean>
) {
    fun build(scope: LazyListScope) {
        // This snapshot fixes the count and the key lookups for this build. Rows still find their
        // predecessor through the live itemsState.
        val items = itemsState.value
        val snapSize = items.size
        // LazyColumn requires keys to be unique, so two rows with the same key would fail. Using
        // the message kind as contentType limits composition reuse to rows of the same kind.
        scope.items(
            count = snapSize,
            key = { items[it].key },
            contentType = { items[it].message.kind }
        ) { index ->
            GalleryItemContent(
                items = items,
                itemsByKey = itemsByKey,
                previousItems = itemsState,
                progressByKey = progressState,
                selectedKeys = selectedKeysState,
                playingKey = playingKeyState,
                flaggedItems = flaggedItemsState,
                selectedItems = selectedItemsState,
                viewModel = viewModel,
                targetKeyState = targetKeyState,
                downloadingState = downloadingState,
                voiceOnState = voiceOnState,
                context = context,
                forwardAskedState = forwardAskedState
            ).invoke(this, index)
        }
    }
}
