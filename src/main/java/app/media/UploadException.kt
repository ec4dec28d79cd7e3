package app.media

/** A failed transfer of a media blob to or from a relay. */
class UploadException(val kind: UploadErrorKind, cause: Throwable?) : RuntimeException(kind.name, cause)
