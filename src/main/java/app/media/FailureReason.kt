package app.media

import app.torneno.android.R

/** Why a forward could not be prepared; [code] is the string resource of its message. */
enum class FailureReason(@JvmField val code: Int) {
    NOT_READY(R.string.media_error_not_ready),
    STORAGE_FULL(R.string.media_error_storage_full);

    val message: Int get() = code
}
