/*
 * Holds the wizard's confirmation-stage data as an immutable value.
 */
package app.pairing

data class ConfirmStage(
    val emoji: List<String>,
    val fingerprintHex: String,
    val peerUsername: String,
    val placeholderName: String,
) : WizardStage {
    /**
     * Lists all four fields under the name Confirm.
     */
    override fun toString(): String =
        "Confirm(emoji=$emoji, fingerprintHex=$fingerprintHex, peerUsername=$peerUsername, placeholderName=$placeholderName)"
}
