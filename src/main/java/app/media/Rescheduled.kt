/*
 * Wraps a message id as a Describable described by that id.
 */
package app.media

data class Rescheduled(val messageId: String) : Describable {
    override fun describe(): String = messageId
}
