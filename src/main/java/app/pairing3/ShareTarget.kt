package app.pairing3

/** 一次分享的目标：kind 为 "invite" 时走 invite 动作，否则走 code 动作；id 为对应标识。 */
data class ShareTarget(val kind: String, val id: String) {
    /**
     * The text starts with "Target" rather than the class name.
     */
    override fun toString(): String = "Target(kind=$kind, id=$id)"
}
