package pairing

/** Result of a completed pairing: the emoji sequence and the saved contact. */
public data class CompleteOutcome(
    public val emoji: List<String>, public val contact: app.torneno.shared.model.Contact,
)
