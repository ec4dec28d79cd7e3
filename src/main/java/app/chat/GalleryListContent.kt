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
    private val focusedKeyState: State<String?>,
    private val flaggedItemsState: State<Set<MessageKey>>,
    private val selectedItemsState: State<List<ThreadRow>>,
    private val viewModel: ConversationViewModel,
    private val dateLabelState: MutableState<String?>,
    private val menuState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
    private val context: Context,
    private val dismissState: MutableState<Boolean>
) {
    /**
     * The list is read once. The count and the key and contentType lambdas share that snapshot, so
     * indices stay in range for this pass.
     */
    fun build(scope: LazyListScope) {
        val items = itemsState.value
        val snapSize = items.size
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
                focusedKey = focusedKeyState,
                flaggedItems = flaggedItemsState,
                selectedItems = selectedItemsState,
                viewModel = viewModel,
                dateLabelState = dateLabelState,
                menuState = menuState,
                expandedState = expandedState,
                context = context,
                dismissState = dismissState
            ).invoke(this, index)
        }
    }
}
