package pairing

import uniffi.torneno.Session

/** Result of accepting a pairing offer. */
data class AcceptResult(
    val headerBytes: ByteArray,
    val session: Session,
    val emoji: List<String>,
    val peerFingerprintHex: String,
    val peerDeviceId: String,
)
