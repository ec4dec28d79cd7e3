package app.media

/** The recording was shorter than a second: drop it and say so. */
object TooShortAction : RecordingAction {
    @JvmField
    val instance: TooShortAction = this

    override fun toString(): String = "TooShort"
}
