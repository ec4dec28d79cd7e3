package app.pairing

/**
 * Notice carried by the receive stage. [isHint] tells a hint apart from a regular notice.
 */
data class ReceiveNotice(
    val textRes: Int,
    val isHint: Boolean,
    val contactFingerprintHex: String? = null,
    val deleteInviteId: String? = null,
)
