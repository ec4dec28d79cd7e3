package app.media

/** A message whose media can't be sent, e.g. because it was deleted. */
data class Unavailable(val messageId: String, val kind: UploadErrorKind) : Describable {
    override fun describe(): String = messageId
}
