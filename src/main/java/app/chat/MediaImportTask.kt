/*
 * Sorts picked files by MIME type and sends them. Non-video files go out as one image batch, and
 * each video is sent separately. Each send is wrapped in runWithStatus with its own failure
 * message. The content loader is released afterwards, even on failure.
 */
package app.chat

import android.net.Uri
import app.torneno.android.R

class MediaImportTask(
    private val pendingFiles: List<Uri>,
    private val viewModel: ConversationViewModel
) {
    suspend fun run() {
        try {
            val processImageQueue = mutableListOf<Uri>()
            val pendingVideos = mutableListOf<Uri>()

            pendingFiles.forEach { uri ->
                val mime = viewModel.contentLoader.context.contentResolver.getType(uri)
                if (mime?.startsWith("video/") == true) {
                    pendingVideos.add(uri)
                } else {
                    processImageQueue.add(uri)
                }
            }

            // Non-video files are handled as one batch, videos one at a time
            if (processImageQueue.isNotEmpty()) {
                viewModel.runWithStatus(R.string.chat_images_send_failed) { viewModel.sendImages(processImageQueue) }
            }
            pendingVideos.forEach { uri ->
                viewModel.runWithStatus(R.string.media_video_unreadable) { viewModel.sendVideo(uri) }
            }
        } finally {
            // Because this runs in finally, it also runs when a send throws or the coroutine is
            // cancelled.
            viewModel.contentLoader.release()
        }
    }
}
