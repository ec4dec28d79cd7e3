/*
 * Hands one key to the database's process call and returns nothing.
 */
package app.media

import app.AppDatabase

internal class RepositoryCallJob(private val database: AppDatabase, private val key: String) {
    suspend operator fun invoke() {
        database.process(key)
    }
}
