package app.pairing

/**
 * Stage showing a QR code for [wire]; [isResponse] picks the button label.
 */
data class ShowStage(val wire: String, val isResponse: Boolean) : WizardStage {
    /**
     * Prints as Show, not ShowStage, with the full wire string.
     */
    override fun toString(): String = "Show(wire=$wire, isResponse=$isResponse)"
}
