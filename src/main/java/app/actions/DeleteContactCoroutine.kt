package app.actions

import android.util.Log

/** Body of the `deleteContact` coroutine. */
class DeleteContactCoroutine(
    private val owner: ContactDetailsViewModel,
) {
    suspend fun run() {
        // With no username, nothing is deleted.
        val username = owner.username() ?: return
        owner.repository.deleteContact(owner.fingerprint)
        owner.sessionStore.forgetPeer(username)
        // An exception in these first steps stops the rest, so no event is emitted.
        owner.fingerprint?.let { owner.contactService?.invoke(it) }
        // A failed media cleanup is only logged; the deletion goes on.
        try {
            owner.chatRepository.clearMedia(username)
        } catch (error: Throwable) {
            Log.w("Lumen", "deleteContact: partial media cleanup", error)
        }
        // Emitted after the media step, whether or not it failed.
        owner.mutableEvents.emit(Unit)
    }
}
