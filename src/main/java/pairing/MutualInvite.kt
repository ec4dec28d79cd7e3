package pairing

/** Both peers invited each other; [retiredPairingId] is the pairing that was retired. */
public data class MutualInvite(public val fingerprintHex: String, public val retiredPairingId: String) :
    PairingOutcome {
    override val messageResId: Int get() = 2131493190
    /**
     * Exposes fingerprintHex unchanged as the PairingOutcome fingerprint.
     */
    override val fingerprint: String get() = fingerprintHex
}
