package emojiseal

import app.chat.dao.ChatMessage

/** Kind 23: whether the plain file of part index of [message] is still on disk, asked through [exists]. */
class PartFileCheck(
    @Suppress("unused") private val kind: Int,
    private val exists: (String, Int) -> Boolean,
    private val message: ChatMessage,
) : (Int) -> Boolean {
    override fun invoke(index: Int): Boolean = exists(message.id, index)
}
