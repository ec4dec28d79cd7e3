/*
 * Downloads one message part and shows a toast only when the downloader reports full storage;
 * other results are left alone here.
 */
package app.chat

import app.media.UploadErrorKind

internal class DownloadPartTask(
    private val viewModel: ConversationViewModel,
    private val messageId: String,
    private val index: Int,
) {
    suspend operator fun invoke() {
        val errorKind = viewModel.downloader.download(messageId, index)
        if (errorKind == UploadErrorKind.STORAGE_FULL) {
            viewModel.errorState.value = ToastMessage(errorKind.messageRes)
        }
    }
}
