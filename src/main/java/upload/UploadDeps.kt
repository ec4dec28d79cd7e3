package upload

/** What the upload wiring hands out: the app's [UploadRepository]. */
class UploadDeps(@JvmField val uploads: UploadRepository)
