package pairing

import app.torneno.android.R

/** The peer with [fingerprintHex] is already paired; [matchedPairingId] is the matching pairing, if any. */
public data class AlreadyPaired(public val fingerprintHex: String, public val matchedPairingId: String?) :
    PairingOutcome {
    override val messageResId: Int get() = R.string.pairing_error_already_paired
    /**
     * Exposes fingerprintHex unchanged as the PairingOutcome fingerprint.
     */
    override val fingerprint: String get() = fingerprintHex
}
