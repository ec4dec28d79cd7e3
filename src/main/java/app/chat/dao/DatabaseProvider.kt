/*
 * Lazily builds one shared Room chat database with its migrations and caches it in
 * ChatDatabase.INSTANCE.
 */
package app.chat.dao

import android.content.Context
import androidx.room.Room
import app.torneno.shared.chat.ChatDatabase

object DatabaseProvider {
    fun getDatabase(context: Context): ChatDatabase {
        val existing = ChatDatabase.INSTANCE
        if (existing != null) return existing
        // The second read inside the lock stops two threads that both saw null from each building
        // a database.
        return synchronized(DatabaseProvider) {
            val cached = ChatDatabase.INSTANCE
            if (cached != null) cached
            else {
                // The application context is used so the cached database does not hold on to a
                // short-lived context.
                val built = Room
                    .databaseBuilder(context.applicationContext, ChatDatabase::class.java, "cc-chat.db")
                    .addMigrations(*ChatDatabase.MIGRATIONS)
                    .build()
                ChatDatabase.INSTANCE = built
                built
            }
        }
    }
}
