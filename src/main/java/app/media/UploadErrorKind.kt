package app.media

import app.torneno.android.R

/** Why a media transfer failed; [messageRes] is the text shown to the user. */
enum class UploadErrorKind(val messageRes: Int) {
    NETWORK(R.string.media_error_network),
    GONE(R.string.media_error_gone),
    RATE_LIMITED(R.string.media_error_rate_limited),
    SERVER(R.string.media_error_server),
    TOO_LARGE(R.string.media_error_too_large),
    REJECTED(R.string.media_error_rejected),
    DELETED(R.string.media_error_deleted),
    NOT_READY(R.string.media_error_not_ready),
    STORAGE_FULL(R.string.media_error_storage_full),
}
