package upload

import app.media.Outcome

/** What the upload worker needs to upload one message. */
interface MessageUploader {
    /** Waits for the message's job slot, uploads what is left and tells how it ended. */
    suspend fun waitForSlot(messageId: String): Outcome

    /** When the message's upload began, or null for an unknown message. */
    suspend fun earliestSince(messageId: String): Long?

    /** Marks the parts not uploaded yet as failed for good. */
    suspend fun giveUp(messageId: String)
}
