package app.update

import java.io.IOException

/** Why a download failed. */
enum class FailureReason { NETWORK, STORAGE, CHECKSUM }

/** What one mirror attempt asks for next. */
enum class DownloadResult { RESTART_FROM_ZERO, NEXT_MIRROR, DONE }

/** A failed update download, with the [reason] that UpdateFailed shows. */
class DownloadException(@JvmField val reason: FailureReason, cause: Throwable?) :
    IOException("update download failed: $reason", cause)

typealias UpdateException = DownloadException

/** The updater as a download job: its static token check guards the progress callbacks. */
typealias DownloadJob = UpdateManager
