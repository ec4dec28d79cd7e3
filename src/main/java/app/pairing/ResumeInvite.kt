package app.pairing

/** Resume point for the invite with [pairingId]. */
data class ResumeInvite(val pairingId: String) : Mode.PairingRecord
