/*
 * Value holding a message id, a peer and text to share.
 */
package app.chat

data class ShareRequest(
    val messageId: String,
    val peer: String,
    val text: String,
)
