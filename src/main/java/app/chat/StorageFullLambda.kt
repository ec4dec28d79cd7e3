package app.chat

import app.media.UploadErrorKind

internal class StorageFullLambda(
    private val viewModel: ConversationViewModel,
    private val path: String,
    private val mode: Int,
) {
    suspend operator fun invoke() {
        val errorKind = viewModel.downloader.download(path, mode)
        // Only a full-storage result becomes a toast; every other outcome is dropped here.
        if (errorKind == UploadErrorKind.STORAGE_FULL) {
            viewModel.errorState.value = ToastMessage(errorKind.messageRes)
        }
    }
}
