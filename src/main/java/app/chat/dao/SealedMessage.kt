/*
 * Pairs a chat message with its wire string form.
 */
package app.chat.dao

data class Sealed(
    val message: ChatMessage,
    val wire: String,
)
