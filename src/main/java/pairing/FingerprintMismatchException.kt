package pairing

/**
 * Carries the fingerprint of the rejected pairing and an optional reason.
 */
class FingerprintMismatchException(val fingerprintHex: String, val reason: String?) : Exception()
