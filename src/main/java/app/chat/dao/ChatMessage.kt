/*
 * Holds one message exchanged with a peer. Status, kind and share text have defaults, so a plain
 * text message needs only the first five fields.
 */
package app.chat.dao

data class ChatMessage(
    val id: String,
    val peerUsername: String,
    val direction: String,
    val body: String,
    val timestamp: Long,
    val status: String = "sealed",
    val kind: String = "text",
    val shareText: String? = null,
) {
    companion object
}
