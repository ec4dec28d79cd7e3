package pairing

import app.torneno.android.R

/** Both peers invited each other; [retiredPairingId] is the pairing that was retired. */
public data class MutualInvite(public val fingerprintHex: String, public val retiredPairingId: String) :
    PairingOutcome {
    override val messageResId: Int get() = R.string.pairing_error_mutual_invite
    /**
     * Exposes fingerprintHex unchanged as the PairingOutcome fingerprint.
     */
    override val fingerprint: String get() = fingerprintHex
}
