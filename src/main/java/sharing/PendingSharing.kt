package sharing

import app.chat.UploadState
import app.chat.dao.DownloadStateInfo
import app.chat.outbox.OutboxEntry
import app.media.EncryptFailedState
import app.media.EncryptingState
import app.media.FailureReason
import app.media.NotVisibleToPeerState
import app.media.PermanentlyFailedState
import app.media.UploadedState
import app.media.UploadingState

/** The send state of an outgoing media message, from the states of its parts. */
object PendingSharing {
    /**
     * The outbox entry shown under the last of [items]: failed if a part failed (for good when its
     * file is gone or storage is full, not visible when the relay lost it), encrypting while a
     * part is, uploaded once every part is on the relay and the message is sealed ([sealed]).
     */
    fun buildMeta(items: List<DownloadStateInfo>, sealed: Boolean, fileExists: (Int) -> Boolean): OutboxEntry {
        val last = items.last()
        val failed = items.firstOrNull { it.status == "failed" }
        val state: UploadState = when {
            failed != null -> when {
                failed.error == "STORAGE_FULL" -> PermanentlyFailedState(FailureReason.STORAGE_FULL)
                !fileExists(failed.index) -> PermanentlyFailedState(FailureReason.NOT_READY)
                failed.error == "GONE" -> NotVisibleToPeerState.instance
                else -> EncryptFailedState.instance
            }
            items.any { it.status == "encrypting" } -> EncryptingState.instance
            sealed && items.all { it.status == "sealed" } -> UploadedState.instance
            else -> UploadingState.instance
        }
        return OutboxEntry(last.messageId, last.index, last.kind, state)
    }
}
