package app.media

/** A forward that could not start. */
data class Failed(val messageId: String, val reason: FailureReason) : Describable {
    override fun describe(): String = messageId
}
