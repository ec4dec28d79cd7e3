package share

/** A share waiting for the name prompt: its wire (null for a new invite) and the screen to go back to. */
data class PendingShare(
    val wireText: String?,
    val previousState: app.pairing.WizardStage,
    val stepIndex: Int,
    val stepTitles: List<Int>,
)
