/*
 * Works out a message's media status, updates state rows for its parts, and sets existsRef for the
 * caller. A message that is gone gives Unavailable DELETED. A message without share text defers to
 * cache.statusFor and raises the flag only for Sealed. Otherwise each part that is neither sealed
 * nor failed with an error is checked on disk, and the result is Rescheduled.
 */
package app.media

import kotlin.jvm.internal.Ref.BooleanRef

class StatusLookup(
    private val cache: OutgoingMedia,
    private val key: String,
    private val existsRef: BooleanRef,
) {
    public final suspend operator fun invoke(): Describable {
        val message = this.cache.chatDao.getMessage(this.key)
        if (message == null) {
            return Unavailable(this.key, UploadErrorKind.DELETED)
        }
        val shareText = message.shareText
        // Empty text is treated the same as null.
        if (shareText == null || shareText.length == 0) {
            val statusFor = this.cache.statusFor(message.peerUsername, this.key)
            this.existsRef.element = statusFor is Sealed
            return statusFor
        }
        val mediaItems = this.cache.mediaItemDao.getMediaItems(this.key)
        // A message with no part rows yet gives NOT_READY instead of Rescheduled.
        if (mediaItems.isEmpty()) {
            return Unavailable(this.key, UploadErrorKind.NOT_READY)
        }
        // The time is read once before the loop, so every part refreshed in this pass gets the
        // same timestamp.
        val nowMs = this.cache.clock()
        for (downloadStateInfo in mediaItems) {
            if (downloadStateInfo.status == "sealed") {
                continue
            } else if (!(downloadStateInfo.status == "failed" && downloadStateInfo.error != null)) {
                val messageStateDao = this.cache.mediaItemDao
                // A part counts as present only if its path is set and the file is on disk.
                if (!downloadStateInfo.path.isNullOrEmpty() && this.cache.callbacks.storedFile(downloadStateInfo.index, this.key).exists()) {
                    messageStateDao.updateTimestampState(nowMs, this.key, downloadStateInfo.index)
                    this.existsRef.element = true
                } else {
                    // A missing file never clears the flag, so one present part anywhere in the
                    // list is enough to set it.
                    messageStateDao.updatePartState("FILE_MISSING", this.key, downloadStateInfo.index, 2)
                }
            }
        }
        return Rescheduled(this.key)
    }
}
