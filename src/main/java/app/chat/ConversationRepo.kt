package app.chat

import android.content.Context
import android.content.SharedPreferences
import app.chat.dao.ChatDao
import app.chat.dao.ChatMessage
import app.chat.dao.ContactLookup
import app.chat.dao.DownloadStateInfo
import app.chat.dao.Sealed
import app.chat.dao.deleteMessage
import app.chat.dao.sealFrame
import app.media.DownloadScheduler
import app.torneno.account.FileAction
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import uniffi.torneno.encodeTextFrame

/** One conversation's view of the chat database. */
class ConversationRepo(@JvmField val lookup: ContactLookup) {
    val dao: ChatDao get() = lookup.chatDao

    fun observeMessages(peer: String): Flow<List<ChatMessage>> = lookup.chatDao.observeForPeer(peer)

    fun observeConversation(peer: String): Flow<List<ChatMessage>> = observeMessages(peer)

    fun observeTimelineItems(peer: String): Flow<List<ChatMessage>> = observeMessages(peer)

    /** The media parts of the peer's messages. */
    fun observeThreadState(peer: String): Flow<List<DownloadStateInfo>> = lookup.mediaItemDao.observeForPeer(peer)

    fun observePendingItems(peer: String): Flow<List<DownloadStateInfo>> = observeThreadState(peer)

    /** Deletes one message with its media parts and files. */
    suspend fun deleteWithParts(messageId: String) = deleteMessage(lookup, messageId)

    /** Marks an outgoing message copied. */
    suspend fun markCopied(messageId: String, peer: String) = lookup.chatDao.markCopied(messageId, peer)

    suspend fun markPlayed(messageId: String, index: Int) = lookup.mediaItemDao.markPlayed(messageId, index)

    /** Seals [text] with the peer's session and stores it as an outgoing message. */
    suspend fun seal(peer: String, text: String): Sealed {
        val wire = lookup.sealFrame(peer, encodeTextFrame(text))
        val message = lookup.insertMessage(ChatMessage(lookup.senderProvider(), peer, "out", text, lookup.timestampProvider(), shareText = wire))
        return Sealed(message, wire)
    }
}

/** The chat screen's stored choices: the dismissed banners and the last share action. */
class ChatPrefs(context: Context) {
    @JvmField val sharedPreferences: SharedPreferences = context.getSharedPreferences("chat", Context.MODE_PRIVATE)

    @JvmField val dismissedBanners =
        MutableStateFlow(sharedPreferences.getStringSet("thread_banner_dismissed", null).orEmpty().toSet())

    @JvmField val lastAction = MutableStateFlow(
        if (sharedPreferences.getString("last_share_action", null) == FileAction.COPY.name) FileAction.COPY else FileAction.SHARE,
    )

    fun record(action: FileAction) {
        lastAction.value = action
        sharedPreferences.edit().putString("last_share_action", action.name).apply()
    }
}

/** The toast slot: the screen shows what is posted and resets it to null. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class ToastSlot private constructor(private val flow: MutableStateFlow<ToastEvent?>) : MutableStateFlow<ToastEvent?> by flow {
    constructor() : this(MutableStateFlow(null))

    fun post(event: ToastEvent?) {
        flow.value = event
    }
}

/** The one keyed job the screen tracks, such as "<messageId>:<index>" for a part being fetched. */
class JobTracker {
    @JvmField val current = MutableStateFlow<String?>(null)
    val stateFlow: StateFlow<String?> get() = current
    private var job: Job? = null

    fun track(key: String, job: Job) {
        cancel()
        this.job = job
        current.value = key
        job.invokeOnCompletion { if (this.job === job) clear() }
    }

    fun cancel() {
        job?.cancel()
        clear()
    }

    fun clear() {
        job = null
        current.value = null
    }
}

/** Inbound parts still to be downloaded, handed to the download scheduler. */
class AwaitingQueue(private val scheduler: DownloadScheduler) {
    fun enqueue(items: List<Pair<String, Int?>>) {
        scheduler.restore(items.mapNotNull { (id, index) -> index?.let { id to it } })
    }

    fun handle(items: List<Pair<String, Int?>>) = enqueue(items)
}
