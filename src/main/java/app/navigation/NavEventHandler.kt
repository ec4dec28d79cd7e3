/*
 * Bundles four event callbacks behind one function type chosen by variant, with four untyped
 * captured values cast per branch. Variant 0 records a back-stack entry with no preceding entries;
 * variant 1 launches a share job; variant 2 reacts to a voice send outcome; any other variant
 * handles a tap on a thread row's attachment. The tap branch chooses among queueing, downloading,
 * opening, handing over for playback or toggling voice playback from the attachment's direction,
 * status, kind and path.
 */
package app.navigation

import app.torneno.android.R
import app.actions.ValueSetterLambda
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.chat.ConversationViewModel
import chat.DownloadAttachmentJob
import chat.MarkPlayedJob
import app.chat.PlaybackCompletionListener
import chat.PlaybackUpdate
import app.chat.SendVoiceMessage
import app.chat.ThreadRow
import app.chat.pendingOrFailed as pendingOrFailedStates
import app.torneno.account.AppContainer
import kotlin.jvm.internal.Ref
import media.SendCancelled
import media.SendFailed
import media.SendOutcome
import media.SendReady
import app.media.VoiceSession
import ui.actions.ShareSenderJob

// Several callbacks share this class; the variant selects which one runs.
class NavEventHandler(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val variant: Int,
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        when (variant) {
            0 -> {
                val entry = arg as NavBackStackEntry
                (first as Ref.BooleanRef).element = true
                val destination = third as NavDestination
                val args = fourth as Bundle?
                (second as NavController).addEntry(destination, args, entry, emptyList())
                return Unit
            }
            1 -> {
                val wire = arg as String
                val repository = third as AppContainer
                val label = fourth as String
                val context = second as Context
                val job = ShareSenderJob(context, repository, wire, label, null)
                (first as CoroutineScope).launch(block = job)
                return Unit
            }
            2 -> {
                val outcome = arg as SendOutcome
                val isReady = outcome is SendReady
                val context = third as Context
                val session = second as VoiceSession
                // Only SendReady launches the send job; SendFailed and SendCancelled reset the
                // session identically and only a failure shows a toast. Any other outcome leaves
                // the session untouched.
                if (isReady) {
                    val viewModel = fourth as ConversationViewModel
                    val job = SendVoiceMessage(viewModel, context, session)
                    (first as CoroutineScope).launch { job.run(this) }
                } else if (outcome == SendFailed) {
                    session.running = false
                    session.cancelled = true
                    session.job = null
                    Toast.makeText(context, R.string.media_voice_send_failed, Toast.LENGTH_SHORT).show()
                } else if (outcome == SendCancelled) {
                    session.running = false
                    session.cancelled = true
                    session.job = null
                }
                return Unit
            }
            else -> {
                val row = arg as ThreadRow
                val onPlaybackUpdate = ValueSetterLambda(second as MutableState<*>, 8)
                val onOpenPath = ValueSetterLambda(third as MutableState<*>, 9)
                val onDownloadStart = ValueSetterLambda(fourth as MutableState<*>, 10)
                val retryStates = pendingOrFailedStates
                val attachment = row.item
                if (attachment != null) {
                    val role = row.message.direction
                    // Direction is compared as exact strings: "out" marks outgoing and the played
                    // check below needs "in", so any other value counts as neither.
                    val outgoing = role == "out"
                    val path = attachment.path
                    val status = attachment.status
                    // Incoming media can only be opened once it is ready.
                    val playable: String? = if (path != null && (outgoing || status == "ready")) path else null
                    val viewModel = first as ConversationViewModel
                    val key = row.key
                    val kind = attachment.kind
                    val index = attachment.index
                    val messageId = attachment.messageId
                    // With nothing playable, incoming "awaiting" rows are queued as one
                    // (messageId, index) pair and incoming rows in a retry state start a download;
                    // outgoing rows without a path do nothing.
                    if (playable == null) {
                        if (!outgoing && status == "awaiting") {
                            val list = listOf(Pair(messageId, index))
                            viewModel.awaitingQueue.enqueue(list)
                        } else if (!outgoing && retryStates.contains(status)) {
                            // Kind 3 also reports the row key through onDownloadStart before the
                            // download job is launched.
                            if (kind == 3) {
                                onDownloadStart.invoke(key)
                            }
                            val job = DownloadAttachmentJob(viewModel, messageId, index, null)
                            viewModel.launchJob("download", ConversationViewModel.DOWNLOAD_ERROR, job)
                        }
                    } else if (kind != 1) {
                        if (kind != 2) {
                            onOpenPath.invoke(playable)
                        } else {
                            onPlaybackUpdate.invoke(PlaybackUpdate(index, playable, messageId))
                        }
                    } else if (path != null) {
                        val player = viewModel.voicePlayer
                        val playingKey = player.playingKey as MutableStateFlow<Any?>
                        // Tapping the clip that is already playing stops it.
                        if (playingKey.value == key) {
                            player.stop()
                        } else {
                            // Stopping first ends any current clip before a new MediaPlayer is
                            // built for this one.
                            player.stop()
                            val mediaPlayer = MediaPlayer()
                            // player.mediaPlayer and playingKey are set only after prepare and
                            // start succeed; on any exception the new player is released and the
                            // state stays as stop left it.
                            try {
                                mediaPlayer.setDataSource(path)
                                mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(player))
                                mediaPlayer.prepare()
                                mediaPlayer.start()
                                player.mediaPlayer = mediaPlayer
                                playingKey.value = key
                            } catch (e: Exception) {
                                Log.w("VoicePlayer", "voice playback failed for " + path, e)
                                mediaPlayer.release()
                            }
                        }
                        // The played mark is checked for incoming unplayed clips whether this tap
                        // stopped the clip, started it or failed to start it.
                        if (role == "in" && !attachment.played) {
                            viewModel.launchJob("mark played", null, MarkPlayedJob(viewModel, attachment, null))
                        }
                    }
                }
                return Unit
            }
        }
    }
}
