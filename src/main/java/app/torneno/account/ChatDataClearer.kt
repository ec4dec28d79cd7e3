/*
 * Wipes the two chat tables through their DAOs; if the message delete throws, the media rows stay.
 */
package app.torneno.account

import app.torneno.shared.chat.ChatDatabase

/**
 * 先后清空聊天数据库中的消息数据与媒体条目数据。
 */
class ChatDataClearer(private val database: ChatDatabase) {
    suspend fun clear() {
        database.messageDao().deleteAll()
        database.mediaDao().deleteAll()
    }
}
