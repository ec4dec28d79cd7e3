package app.pairing3

/** 消息动作的目标：消息 id + 所属 peer。 */
data class MessageTarget(val messageId: String, val peer: String) {
    /**
     * Same "Target(...)" prefix as ShareTarget, without the class name.
     */
    override fun toString(): String = "Target(messageId=$messageId, peer=$peer)"
}
