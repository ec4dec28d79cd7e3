/*
 * Identifies a media item by message id and index; toString prints both fields.
 */
package app.media

data class MessageKey(val messageId: String, val index: Int) {
    override fun toString(): String = "Key(messageId=$messageId, index=$index)"
}
