/*
 * Finishes a voice recording. It detaches and awaits the session's pending clip on the IO
 * dispatcher, then discards it, sends it as a view-model job, or shows a too-long toast when no
 * clip came back.
 */
package app.chat

import android.content.Context
import android.widget.Toast
import app.media.VoiceSession
import app.torneno.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class SendVoiceMessage(
    private val viewModel: ChatViewModel,
    private val context: Context,
    private val session: VoiceSession,
) {

    suspend fun run(scope: CoroutineScope) {
        val pending = withContext(Dispatchers.IO) {
            ClearPendingRequest(session).run()
        }

        // If the caller's scope was cancelled during the wait, the clip's file is deleted instead
        // of sent.
        if (!scope.isActive) {
            pending?.file?.delete()
        } else if (pending != null) {
            viewModel.launchJob("send voice", ChatViewModel.SEND_ERROR) {
                SendVoiceClip(viewModel, pending)
            }
        } else {
            Toast.makeText(context, R.string.chat_video_message_too_long, Toast.LENGTH_SHORT).show()
        }
    }
}
