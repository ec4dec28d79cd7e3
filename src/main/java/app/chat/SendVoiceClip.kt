package app.chat

import android.net.Uri
import app.media.MediaPart
import app.torneno.android.R

/**
 * Sends the voice [clip], releasing the view model's content loader afterwards.
 */
suspend fun SendVoiceClip(viewModel: ConversationViewModel, clip: MediaPart) {
    // Read once before the upload, so the finally block releases this same reference.
    val loader = viewModel.contentLoader
    try {
        viewModel.runUpload(
            R.string.chat_banner_voice_failed,
            clipUploadBlock(viewModel, clip),
        )
    } finally {
        // This also runs when runUpload throws or the coroutine is cancelled.
        loader.release()
    }
}
