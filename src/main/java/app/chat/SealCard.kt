package app.chat

/** A sealed outbound message with the text to share and its current phase. */
data class SealCard(
    val messageId: String,
    val peer: String,
    val shareText: String,
    val summary: ToastEvent,
    val phase: MessageStatus,
) {
    /**
     * Builds a new card with only the phase replaced; other fields are kept.
     */
    fun withPhase(phase: MessageStatus): SealCard =
        SealCard(messageId, peer, shareText, summary, phase)
}
