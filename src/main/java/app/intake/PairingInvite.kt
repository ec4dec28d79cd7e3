package app.intake

/** A pairing-invite wire envelope body. */
data class PairingInvite(
    val wire: String,
) : ParseResult {
    /**
     * Always true; the invite wire is not inspected here.
     */
    override fun isAccepted(): Boolean = true
}
