package app.media

/** A media send that failed for good. */
data class UploadFailed(val messageId: String, val kind: UploadErrorKind) : Describable {
    override fun describe(): String = messageId
}
