package chatlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ContactRowItem
import app.chat.dao.ChatMessage
import app.torneno.shared.model.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The chat list: one row per contact with its latest message, the most recent thread first.
 * The other sources the factory hands in (inbox, failed media, presence, item counts, settings,
 * channel check) are accepted in the factory's order.
 */
class ChatListViewModel(
    contacts: Flow<List<Contact>>,
    latestMessages: Flow<List<ChatMessage>>,
    val inboxEvents: Any?,
    val failedMedia: Any?,
    val presence: Any?,
    val itemCounts: Any?,
    val settings: Any?,
    val channelCheck: Any?,
) : ViewModel() {
    val rows: StateFlow<List<ContactRowItem>> = combine(contacts, latestMessages) { people, messages ->
        val latest = messages.groupBy { it.peerUsername }.mapValues { (_, list) -> list.maxBy { it.timestamp } }
        people.map { ContactRowItem(it.username, it.displayName, latest[it.username]) }
            .sortedByDescending { it.lastMessage?.timestamp ?: Long.MIN_VALUE }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
