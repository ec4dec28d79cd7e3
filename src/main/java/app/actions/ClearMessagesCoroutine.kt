package app.actions

import android.util.Log

/** Body of the `clearMessages` coroutine. */
class ClearMessagesCoroutine(
    private val owner: ContactDetailsViewModel,
) {
    suspend fun run() {
        // With no username, the coroutine returns and clears nothing.
        val username = owner.username() ?: return
        // A failed media cleanup is only logged.
        try {
            owner.chatRepository.clearMedia(username)
        } catch (error: Throwable) {
            Log.w("Lumen", "clearMessages: partial media cleanup", error)
        }
    }
}
