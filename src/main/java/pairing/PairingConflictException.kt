package pairing

/** Carries the peer fingerprint and the retired pairing id of a conflicting pairing. */
public class PairingConflictException(
    public val fingerprintHex: String, public val retiredPairingId: String,
) : Exception()
