package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chat.dao.ChatMessage
import app.chat.dao.DownloadStateInfo
import app.chat.outbox.OutboxEntry
import app.torneno.account.FileAction
import app.torneno.shared.model.Contact

/**
 * One row of the thread: a text message, or one media part of a message. Media rows are keyed
 * "<messageId>:<index>"; only the last part of an outgoing message carries [outStatus].
 */
data class ThreadRow(
    val key: String,
    val message: ChatMessage,
    val item: DownloadStateInfo?,
    val outStatus: OutboxEntry?,
)

/** How far a sealed outgoing message has got; follows chat_message.status. */
enum class SealStatus {
    NOT_SENT,
    COPIED,
    SENT,
    ;

    companion object {
        fun of(status: String): SealStatus = when (status) {
            "copied" -> COPIED
            "sent" -> SENT
            else -> NOT_SENT
        }
    }
}

/** The contact banners above the thread; [key] is the suffix of the dismissed-banner entry. */
enum class ChatUiState(val key: String) {
    WAITING_PEER("waiting_peer"),
    SAY_HI("say_hi"),
    VERIFY_LATER("verify_later"),
}

enum class MediaType { PHOTO, VIDEO }

/** Where the thread stands: loading, open with its [Normal.contact], or without a contact. */
sealed interface Phase {
    data object Loading : Phase
    data class Normal(val contact: Contact) : Phase
    data object Unpaired : Phase
}

/** What the conversation asks the navigation to do. */
sealed interface NavEvent

/** A long-press request on one row: the message ([title]) and its part ([body]) to forward. */
data class MenuRequest(val message: ThreadRow) {
    val title: String get() = message.message.id
    val body: Int? get() = message.item?.index
}

typealias ForwardSource = MenuRequest

/** The message a copy action works on. */
data class ActivityResultData(val message: ChatMessage)

/** A voice recording that was stopped at its length cap. */
data class RecordingLimitReached(val limitMs: Long)

/** A media job's status line; [labelRes] is null once nothing is left to show. */
typealias UploadState = state.StateValue

val UploadState.labelRes: Int? get() = element as Int?

typealias MessageStatus = SealStatus
typealias ChatOption = chat.PlaybackUpdate
typealias ActiveMessage = SealCard
typealias ShareKind = FileAction
typealias PendingMessage = ShareRequest
typealias NavigateToThread = OpenThread
typealias ShareActionLambdaMarker = NavEvent
typealias ChatViewModel = ConversationViewModel
typealias SessionDisplayData = Contact
typealias ContactClickHandler = ui.main.EffectLambda
typealias GalleryCallbacks = app.chat.viewer.GalleryCallbacks
typealias GalleryItem = ThreadRow
typealias ActionLambda = (ThreadRow) -> Unit
typealias MessageHandler = (ThreadRow) -> Unit
typealias RowHandler = (ThreadRow) -> Unit
typealias ToastEvent = toast.ToastEvent
typealias ToastMessage = toast.ToastMessage

/** A row the message menu acts on: a text message, or a media part. */
fun isTextItem(row: ThreadRow): Boolean = row.item != null || row.message.kind == "text"

/** Text messages with a body can be copied and edited. */
fun hasExtraActions(msg: ChatMessage): Boolean = msg.kind == "text" && msg.body.isNotEmpty()

@Composable
fun t(resId: Int): String = stringResource(resId)

/** The thumbnail box of a media bubble, as (width, height). */
fun BubbleSize(width: Int, height: Int): BoxSize = ChatComposerUtils.thumbnailSize(width, height)

operator fun BoxSize.component1(): Dp = width.dp

operator fun BoxSize.component2(): Dp = height.dp

/** Voice mode is on while the composer shows the hold-to-talk bar. */
fun isVoiceModeOn(voiceMode: MutableState<Boolean>): Boolean = voiceMode.value

/** Something that happened at a time, if known. */
fun interface Timestamped {
    fun timestamp(): Long?
}
