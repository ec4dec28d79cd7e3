package app.media

/** The recording ended in the cancel zone: drop it. */
object CancelAction : RecordingAction {
    @JvmField
    val instance: CancelAction = this

    override fun toString(): String = "Cancel"
}
