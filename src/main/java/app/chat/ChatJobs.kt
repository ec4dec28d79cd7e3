package app.chat

import android.content.Context
import android.net.Uri
import android.widget.VideoView
import app.actions.PairingCoroutines
import app.chat.dao.ChatMessage
import app.chat.dao.DownloadStateInfo
import app.media.MediaPart
import app.torneno.android.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import toast.ToastTextEvent

val ToastMessage.resId: Int get() = id

/** Seals [text] for the conversation's peer, stores it, clears the draft and shows the seal card. */
class SealSendBlock(
    private val viewModel: ConversationViewModel,
    private val text: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val sealed = viewModel.repo.seal(viewModel.conversationId, text)
        viewModel.draftInput.compareAndSet(text, "")
        viewModel.sealCard.value =
            SealCard(sealed.message.id, viewModel.conversationId, sealed.wire, ToastTextEvent(text), SealStatus.NOT_SENT)
    }
}

/** On resume: the seal card catches up with what happened to its message meanwhile. */
class RefreshSealCardJob(private val viewModel: ConversationViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshSealCard(viewModel.sealCard.value?.messageId)
    }
}

/** Settles a share that was out when the screen paused, once its stored status is known. */
class ShareResultJob(private val viewModel: ConversationViewModel, private val messageId: String) : suspend () -> Unit {
    override suspend fun invoke() {
        MessageStatusPoller(viewModel, messageId).invoke()
    }
}

/** Opens the seal card of a stored outgoing message again. */
class ReopenSealCardTask(private val viewModel: ConversationViewModel, private val messageId: String) {
    suspend fun run() {
        val message = viewModel.repo.dao.getMessage(messageId) ?: return
        val wire = message.shareText
        if (message.direction != "out" || wire.isNullOrEmpty()) return
        viewModel.sealCard.value =
            SealCard(message.id, message.peerUsername, wire, ToastTextEvent(message.body), SealStatus.of(message.status))
    }
}

/** Kind 4 matches queued shares of one message; kind 5 builds the video view for a file. */
class MessageDeleteAction<in A, out R>(private val value: String?, private val kind: Int) : (A) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: A): R = when (kind) {
        4 -> ((arg as ShareRequest).messageId == value) as R
        else -> VideoView(arg as Context).also { view ->
            view.setVideoPath(value)
            view.setOnPreparedListener(VideoStartOnPreparedListener(view))
        } as R
    }
}

/** Sends a video the camera captured. */
class SendCapturedVideo(private val viewModel: ConversationViewModel, private val uri: Uri) {
    suspend fun run() {
        viewModel.runWithStatus(R.string.media_video_unreadable) { viewModel.sendVideo(uri) }
    }
}

/** Uploads a recorded voice clip as a message. */
fun clipUploadBlock(viewModel: ConversationViewModel, clip: MediaPart): suspend () -> Unit = {
    SendMediaTask(viewModel, clip).run()
}

/** Pairs the thread's messages with their media parts. */
class CombineRows(private val kind: Int) :
    suspend (List<ChatMessage>, List<DownloadStateInfo>) -> Pair<List<ChatMessage>, List<DownloadStateInfo>> {
    override suspend fun invoke(messages: List<ChatMessage>, items: List<DownloadStateInfo>) = messages to items
}

/** Turns each (messages, parts) pair into the thread rows. */
class ThreadRowsCollector(private val viewModel: ConversationViewModel, private val kind: Int) :
    FlowCollector<Pair<List<ChatMessage>, List<DownloadStateInfo>>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Pair<List<ChatMessage>, List<DownloadStateInfo>>) {
        viewModel.messagesState.value = PairingCoroutines(kind, value.first, value.second, viewModel).run() as List<ThreadRow>
        viewModel.refreshSealCard(viewModel.sealCard.value?.messageId)
    }
}

/** Shares the wire of a pairing stage through the share sheet, then runs [onShared]. */
class ExportCoroutine(
    private val context: Context,
    private val site: String,
    private val stage: app.pairing.ShowStage,
    private val identity: String,
    private val kind: String,
    private val id: String,
    private val onShared: app.actions.CallbackAction,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.pairing.ShareSender.send(context, site, stage.wire, stage.isResponse, identity, kind, id)
        onShared()
    }
}
