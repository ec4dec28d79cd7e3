package app.intake

/** A decodable message wire envelope body. */
data class Message(
    val wire: String,
) : ParseResult {
    /**
     * Always true; the wire contents are not rechecked here.
     */
    override fun isAccepted(): Boolean = true
}
