package upload

import android.content.Context

/** The receiver of the upload scheduling calls; [app] is the application context. */
class UploadRepository(@JvmField val app: Context) {
    val appContext: Context get() = app
}

typealias AppHolder = UploadRepository

typealias UploadEnqueuer = UploadRepository
