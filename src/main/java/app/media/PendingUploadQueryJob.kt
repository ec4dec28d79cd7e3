/*
 * Fetches the distinct ids of messages with uploading media; run and invoke return the same
 * result.
 */
package app.media

import app.AppDatabase

internal class PendingUploadQueryJob(private val database: AppDatabase) {
    suspend operator fun invoke(): List<String> = database.mediaItems.distinctUploadingMessageIds()

    suspend fun run(): List<String> = invoke()
}
