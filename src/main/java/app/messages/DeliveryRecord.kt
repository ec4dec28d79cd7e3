package app.messages

/** The delivery state of one message to one target; kinds 1 and 2 are the ones still tracked. */
data class DeliveryRecord(val messageId: String, val target: String, val status: String, val kind: Int)
