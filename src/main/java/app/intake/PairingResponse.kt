package app.intake

/** A pairing-response wire envelope body. */
data class PairingResponse(
    val wire: String,
) : ParseResult {
    /**
     * Always true; the response wire is not inspected here.
     */
    override fun isAccepted(): Boolean = true
}
