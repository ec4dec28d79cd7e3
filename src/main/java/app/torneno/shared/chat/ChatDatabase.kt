package app.torneno.shared.chat

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import app.chat.dao.ChatDao
import app.chat.dao.MediaItemDao

/** The chat database "cc-chat.db": tables chat_message and media_item. */
abstract class ChatDatabase : RoomDatabase() {
    abstract fun messageDao(): ChatDao

    abstract fun mediaDao(): MediaItemDao

    companion object {
        @Volatile
        @JvmField
        var INSTANCE: ChatDatabase? = null

        /** Schema version 1 is the first; there is nothing to migrate from yet. */
        @JvmField
        val MIGRATIONS: Array<Migration> = emptyArray()
    }
}
