package app.media

/** Holds forbiddenBoxes, the box or chunk types whose presence rejects a media file. */
typealias PrivacyBoxTypes = UploadCoroutine
