/*
 * Holds a message id, share text and toast summary; describes itself by id.
 */
package app.media

import toast.ToastEvent

data class Sealed(
    val messageId: String,
    val shareText: String,
    val summary: ToastEvent
) : Describable {
    override fun describe(): String = messageId
}
