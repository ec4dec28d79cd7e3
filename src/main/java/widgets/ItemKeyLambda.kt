package widgets

import app.chat.ContactRowItem

/** The chat list's item keys (kind 4: the peer) and content types (kind 5). */
class ItemKeyLambda(val items: List<*>, val kind: Int) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        if (kind == 4) (items[index] as ContactRowItem).peerUsername else "chat-row"
}
