package pairing

/** The peer with [fingerprintHex] is already paired; [matchedPairingId] is the matching pairing, if any. */
public data class AlreadyPaired(public val fingerprintHex: String, public val matchedPairingId: String?) :
    PairingOutcome {
    override val messageResId: Int get() = 2131493180
    /**
     * Exposes fingerprintHex unchanged as the PairingOutcome fingerprint.
     */
    override val fingerprint: String get() = fingerprintHex
}
