package app.media

/** A rejection whose user-facing text is the string resource [messageRes]. */
class LocalizedMessageException(val messageRes: Int) : Exception("media rejected: $messageRes")
