package app.chat.outbox

import app.chat.UploadState

/** The send state of an outgoing media message, shown under its last part. */
data class OutboxEntry(
    val id: String,
    val index: Int,
    val kind: Int,
    val state: UploadState,
)
