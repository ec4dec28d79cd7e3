package pairing

/** Pairing was turned down for [reason]. */
public data class Rejected(public val reason: PairingOutcome) : PairingResult
