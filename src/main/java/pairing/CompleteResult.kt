package pairing

import uniffi.torneno.Session

/** Result of completing a pairing. */
data class CompleteResult(
    val session: Session,
    val emoji: List<String>,
    val peerFingerprintHex: String,
    val peerDeviceId: String,
)
