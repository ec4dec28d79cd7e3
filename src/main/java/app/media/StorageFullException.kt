package app.media

/** The IOException thrown when media can't be stored for lack of space. */
typealias StorageFullException = TranscodeIOException
