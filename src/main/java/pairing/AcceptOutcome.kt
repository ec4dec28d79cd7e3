package pairing

/** Result of accepting an invite: the header wire, the emoji sequence and the saved contact. */
public data class AcceptOutcome(
    public val headerWire: String, public val emoji: List<String>,
    public val contact: app.torneno.shared.model.Contact,
)
