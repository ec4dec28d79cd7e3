package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.actions.ClickActionRunner
import app.chat.dao.ChatMessage
import app.intake.IntakeProcessor
import app.media.ChannelRepository
import app.media.DownloadScheduler
import app.media.ThreadRepository
import app.media.VoiceSession
import app.pairing2.VoicePlayer
import app.pairing2.ContentLoader
import app.torneno.account.AppContainer
import app.torneno.account.FileAction
import app.torneno.android.R
import app.torneno.shared.model.Contact
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The conversation with one peer ([conversationId] is the peer's username): the thread rows, the
 * draft and its seal card, the queue of shares handed to other apps, pasted wires, and media sends
 * and downloads.
 */
class ConversationViewModel(
    @JvmField val conversationId: String,
    @JvmField val repo: ConversationRepo,
    @JvmField val downloader: ThreadRepository,
    @JvmField val channelRepository: ChannelRepository,
    @JvmField val contentLoader: ContentLoader,
    @JvmField val intake: IntakeProcessor,
    @JvmField val prefs: ChatPrefs,
    contacts: Flow<List<Contact>>,
) : ViewModel() {

    constructor(peerUsername: String, container: AppContainer, context: Context) : this(
        peerUsername,
        ConversationRepo(container.contactLookup),
        container.threadRepository,
        container.channelRepository,
        ContentLoader(context),
        container.intakeProcessor,
        ChatPrefs(context),
        container.contactRepository.contacts,
    )

    /** Seals and sends go through the same channel repository. */
    val sender: ChannelRepository get() = channelRepository

    @JvmField val intakeDispatcher: CoroutineDispatcher = Dispatchers.IO

    /** The one-shot message the screen shows as a toast; the toast effect resets it. */
    @JvmField val errorState = ToastSlot()

    val notice: ToastSlot get() = errorState

    /** The sealed message whose card is shown under the thread. */
    @JvmField val sealCard = MutableStateFlow<SealCard?>(null)

    @JvmField val draftInput = MutableStateFlow("")

    val draftState: StateFlow<String> get() = draftInput

    /** Where a pasted wire leads: another peer's thread or the pairing wizard. */
    @JvmField val navChannel = Channel<NavEvent>(Channel.UNLIMITED)

    @JvmField val navEventFlow: Flow<NavEvent> = navChannel.receiveAsFlow()

    private val shareRequests = Channel<ShareRequest>(Channel.UNLIMITED)

    /** Each share the screen should hand to the share sheet, one at a time. */
    @JvmField val shareRequestFlow: Flow<ShareRequest> = shareRequests.receiveAsFlow()

    /** True when the user last copied rather than shared, so the card offers Copy first. */
    @JvmField val preferCopy: StateFlow<Boolean> =
        prefs.lastAction.map { it == FileAction.COPY }
            .stateIn(viewModelScope, SharingStarted.Eagerly, prefs.lastAction.value == FileAction.COPY)

    @Suppress("UNCHECKED_CAST")
    @JvmField val phaseState: StateFlow<Phase> =
        (contactsFlow(contacts, 0) as Flow<Contact?>)
            .map { if (it != null) Phase.Normal(it) else Phase.Unpaired }
            .stateIn(viewModelScope, SharingStarted.Eagerly, Phase.Loading)

    @JvmField val contact: StateFlow<Contact?> =
        phaseState.map { (it as? Phase.Normal)?.contact }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The peer's name for the seal card. */
    @JvmField val peerName: StateFlow<String> =
        contact.map { it?.displayName ?: conversationId }.stateIn(viewModelScope, SharingStarted.Eagerly, conversationId)

    /** The other contacts, the targets a message can be forwarded to. */
    @Suppress("UNCHECKED_CAST")
    @JvmField val forwardTargets: StateFlow<List<Contact>> =
        (contactsFlow(contacts, 1) as Flow<List<Contact>>)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The notice shown instead of the composer once the peer is no longer a contact. */
    @JvmField val pairNoticeState: StateFlow<Int?> =
        phaseState.map { if (it == Phase.Unpaired) R.string.chat_peer_unpaired else null }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    @JvmField val messagesState = MutableStateFlow<List<ThreadRow>>(emptyList())

    /** How many media sends are being prepared. */
    @JvmField val preparingMedia = MutableStateFlow(0)

    private val running = MutableStateFlow(0)

    /** True while any job of this conversation runs. */
    @JvmField val jobsRunning: StateFlow<Boolean> =
        running.map { it > 0 }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The contact banner to show above the thread. */
    @JvmField val contactBanner: StateFlow<ChatUiState?> =
        combine(contact, messagesState, prefs.dismissedBanners) { c, rows, dismissed ->
            contactBannerState(c, rows.map { it.message }.distinct(), dismissed)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    @JvmField val jobTracker = JobTracker()

    /** Shares waiting for the share sheet, and the one handed out last. */
    @JvmField val itemQueue = ArrayDeque<ShareRequest>()
    @JvmField var currentItem: ShareRequest? = null
    @JvmField var pendingItem: ShareRequest? = null
    @JvmField var canDequeue = true
    @JvmField var active = false
    @JvmField var queueJob: Job? = null

    /** Ids of shared messages that are not yet confirmed sent. */
    @JvmField val pendingIds: MutableSet<String> = mutableSetOf()

    @JvmField val voicePlayer = VoicePlayer()

    /** Retries the downloads of inbound media parts until they arrive. */
    @JvmField val downloads = DownloadScheduler(
        UptimeClock,
        viewModelScope,
        { id, index -> FetchPartJob(this, id!!, index!!).run(); true },
        { id, index -> isAwaiting(id, index) },
    )

    @JvmField val awaitingQueue = AwaitingQueue(downloads)

    val resultHandler: AwaitingQueue get() = awaitingQueue

    init {
        // Not counted in jobsRunning: it runs for as long as the view model lives.
        viewModelScope.launch { ReportingJob({ ObserveMessagesJob(this@ConversationViewModel).run() }, "observe messages", null, this@ConversationViewModel).run() }
        // Inbound parts that arrive awaiting (a pasted media message) are queued for download.
        viewModelScope.launch {
            repo.observePendingItems(conversationId).map { parts -> parts.filter { it.status == "awaiting" }.mapTo(HashSet()) { it.messageId to it.index } }
                .distinctUntilChanged().collect(app.actions.ContactFlowCollector(8, this, this@ConversationViewModel))
        }
    }

    /** Mode 0: the peer's contact or null; mode 1: the other contacts. */
    private fun contactsFlow(contacts: Flow<List<Contact>>, mode: Int): Flow<Any?> =
        flow { contacts.collect(UsernameFilterCollector(mode, this, this@ConversationViewModel)) }

    private fun isAwaiting(messageId: String?, index: Int?): Boolean = messagesState.value.any {
        val item = it.item
        item != null && item.messageId == messageId && item.index == index && item.status in pendingOrFailed + "awaiting"
    }

    /** Runs [block] in the view model's scope; a failure is logged and shows [error] if set. */
    fun launchJob(tag: String, error: ToastMessage?, block: suspend () -> Unit): Job = viewModelScope.launch {
        running.value++
        try {
            ReportingJob(block, tag, error, this@ConversationViewModel).run()
        } finally {
            running.value--
        }
    }

    fun runAction(tag: String, error: ToastMessage?, block: suspend () -> Unit): Job = launchJob(tag, error, block)

    /**
     * Runs a media send, counted in [preparingMedia] meanwhile; a failure shows the rejection's own
     * text, or [failureRes].
     */
    suspend fun runWithStatus(failureRes: Int, block: suspend () -> Unit) {
        preparingMedia.value++
        try {
            block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            errorState.value = ToastMessage((e as? app.media.MediaRejectedException)?.code ?: failureRes)
        } finally {
            preparingMedia.value--
        }
    }

    /** Starts the uploads of this conversation's parts that are still pending. */
    suspend fun uploadPending() {
        PendingUploadPass(this).run()
    }

    /** Sends picked images as one message. */
    suspend fun sendImages(uris: List<Uri>) {
        handleResult(channelRepository.uploadAll(UriListLoader(uris, this).load(), conversationId))
    }

    /** Sends one picked video. */
    suspend fun sendVideo(uri: Uri) {
        SendMediaTask(this, UriLoader(this, uri).load().single()).run()
    }

    /** The pass run on each later resume: downloads and uploads left over. */
    suspend fun resumeTransfers() {
        queueAwaitingDownloads()
        uploadPending()
    }

    /** Queues the downloads of inbound parts still awaiting. */
    suspend fun queueAwaitingDownloads() {
        ConversationItemsLoader(this).load()
    }

    /** Retries the sending of a message whose upload failed. */
    suspend fun retryUpload(messageId: String) {
        if (messagesState.value.any { it.message.id == messageId }) uploadPending()
    }

    /** Runs an upload; a failure shows [failureRes]. */
    suspend fun runUpload(failureRes: Int, block: suspend () -> Unit) = runWithStatus(failureRes, block)

    /** The message menu's Edit: the message's text goes back into the draft. */
    fun editRow(row: ThreadRow, context: Context) {
        draftInput.value = row.message.body
    }

    /** A sealed result shows its card; any other outcome shows the send error. */
    fun handleResult(status: Any?) {
        if (status is app.media.Sealed) {
            sealCard.value = SealCard(status.messageId, conversationId, status.shareText, status.summary, SealStatus.NOT_SENT)
        } else {
            errorState.value = SEND_ERROR
        }
    }

    /** Brings the seal card's phase in line with its stored message. */
    suspend fun refreshSealCard(messageId: String?) {
        val card = sealCard.value ?: return
        if (card.messageId != messageId) return
        val stored = repo.dao.getMessage(card.messageId) ?: return
        sealCard.compareAndSet(card, card.withPhase(SealStatus.of(stored.status)))
    }

    fun restoreDownloads(items: List<Pair<String, Int?>>) {
        awaitingQueue.enqueue(items)
    }

    /** Queues a share and hands out the next one. */
    fun enqueueShare(item: ShareRequest) {
        if (itemQueue.none { it == item } && currentItem != item) itemQueue.addLast(item)
        pendingIds.add(item.messageId)
        showNextItem()
    }

    /**
     * A tap on a row's bubble. A ready part opens through [target] (the key the screen waits on), a
     * voice clip plays, and an inbound part not yet here is downloaded first.
     */
    fun openRow(row: ThreadRow, target: MutableState<String?>, downloading: MutableState<Boolean>, playing: MutableState<Boolean>) {
        val item = row.item ?: return
        val out = row.message.direction == "out"
        val ready = out || item.status == "ready"
        when {
            !ready && item.status == "awaiting" -> awaitingQueue.enqueue(listOf(item.messageId to item.index))
            !ready && item.status in pendingOrFailed -> {
                target.value = row.key
                downloading.value = true
                val job = launchJob("download", DOWNLOAD_ERROR, DownloadPartTask(this, item.messageId, item.index)::invoke)
                jobTracker.track(item.messageId + ":" + item.index, job)
            }
            !ready -> Unit
            item.kind == 1 -> {
                playing.value = voicePlayer.toggle(row.key, item.path)
                if (!out && !item.played) launchJob("mark played", null, MarkPlayedTask(this, item)::run)
            }
            else -> target.value = row.key
        }
    }

    /** Hands the next queued share to the screen while none is out. */
    fun showNextItem() {
        if (!canDequeue || currentItem != null) return
        val next = itemQueue.removeFirstOrNull() ?: return
        currentItem = next
        shareRequests.trySend(next)
    }

    /** Records that the sealed wire of [messageId] was copied for [peer]. */
    fun markCopied(messageId: String, peer: String) {
        sealCard.value?.let { if (it.messageId == messageId) sealCard.value = it.withPhase(SealStatus.COPIED) }
        launchJob("mark copied", null, MarkCopiedTask(this, messageId, peer)::invoke)
    }

    /** A tap on a row's status line: shows why it failed, or sends it again. */
    fun retrySend(row: ThreadRow, expanded: MutableState<Boolean>) {
        expanded.value = false
        launchJob("retry send", SEND_ERROR) { RetrySendTask(row, this).run() }
    }

    /** The local file of a media message, or null for text. */
    fun resolvePath(message: ChatMessage): String? =
        messagesState.value.firstOrNull { it.message.id == message.id && it.item != null }?.item?.path

    /** The message menu's Copy: the text of a text message. */
    fun copyRow(row: ThreadRow, context: Context) {
        ResultHandler(this, context, 1).invoke(ActivityResultData(row.message))
    }

    /** The message menu's Delete. */
    fun deleteRow(row: ThreadRow) {
        ResultActionHandler(3, this).invoke(row)
    }

    /** A tap on a sealed message's status: its card opens again to share it. */
    fun reopenSealCard(row: ThreadRow) {
        ResultActionHandler(2, this).invoke(row)
    }

    fun clearSharing(row: ThreadRow) {
        clearSharing(row.message.id)
    }

    /** A share that did not go out: its queued requests are dropped and the card stays. */
    fun clearSharing(messageId: String) {
        itemQueue.removeAll(MessageDeleteAction(messageId, 4))
        if (currentItem?.messageId == messageId) currentItem = null
        pendingIds.remove(messageId)
    }

    /** Stops voice playback when the screen pauses. */
    fun release() {
        voicePlayer.stop()
    }

    fun dismissBanner(state: ChatUiState) {
        ComposerActionLambda(3, this, state).invoke()
    }

    fun sendPicked(uri: Uri) {
        ResultActionHandler(0, this).invoke(listOf(uri))
    }

    fun sendCapture(context: Context, uri: Uri, type: MediaType) {
        val pending = androidx.compose.runtime.mutableStateOf<Uri?>(uri)
        MediaResultHandler(if (type == MediaType.VIDEO) 0 else 1, this, context, pending).invoke(true)
    }

    /** Sends the clip the voice session finished encoding. */
    suspend fun sendVoice(context: Context, session: VoiceSession, clip: File) {
        if (clip.exists()) SendVoiceMessage(this, context, session).run(viewModelScope)
    }

    /** Takes in a wire pasted into this thread. */
    suspend fun receivePastedMessage(text: String) {
        PastedMessageIntake(this, text).run()
    }

    /** A pasted wire or pairing text is taken in; anything else becomes the draft. */
    fun onDraftChanged(text: String) {
        app.actions.ActionDispatcher(1, this, ConversationViewModel::class.java, "onDraftChanged", "onDraftChanged(Ljava/lang/String;)V", 0, 18)(text)
    }

    /** Seals the draft for the peer; a blank draft does nothing. */
    fun sealDraft() {
        val text = draftInput.value
        if (text.isNotBlank()) launchJob("seal", SEAL_ERROR, SealSendBlock(this, text, null))
    }

    fun shareSealed(context: Context, card: SealCard) {
        sealCard.value = card
        SealCardAction(this, 0).invoke()
    }

    fun copySealed(context: Context, card: SealCard) {
        sealCard.value = card
        ClickActionRunner(28, this, context).invoke()
    }

    fun dismissSealed() {
        SealCardAction(this, 1).invoke()
    }

    /** Seal card actions of the inline layout. */
    fun shareSealCard() {
        sealCard.value?.let { enqueueShare(ShareRequest(it.messageId, it.peer, it.shareText)) }
    }

    fun markSealCardCopied() {
        sealCard.value?.let { markCopied(it.messageId, it.peer) }
    }

    fun closeSealCard() {
        dismissSealed()
    }

    companion object {
        @JvmField val COPY_FAILED_MESSAGE = ToastMessage(R.string.chat_copy_failed)
        @JvmField val NOT_OUTGOING_MESSAGE = ToastMessage(R.string.chat_not_outgoing)
        @JvmField val SEND_ERROR = ToastMessage(R.string.chat_send_failed)
        @JvmField val DELETE_ERROR = ToastMessage(R.string.chat_delete_failed)
        @JvmField val SEAL_ERROR = ToastMessage(R.string.chat_seal_failed)
        @JvmField val SHARE_UNAVAILABLE = ToastMessage(R.string.chat_share_unavailable)
        @JvmField val SENT_NOTICE = ToastMessage(R.string.chat_sent_notice)
        @JvmField val DOWNLOAD_ERROR = ToastMessage(R.string.chat_download_failed)
        @JvmField val FORWARD_ERROR = SEND_ERROR
        val COPY_ERROR: ToastMessage get() = COPY_FAILED_MESSAGE

        @JvmStatic
        suspend fun retryUpload(viewModel: ConversationViewModel, messageId: String?) {
            if (messageId != null) viewModel.retryUpload(messageId)
        }

        @JvmStatic
        suspend fun runUpload(viewModel: ConversationViewModel, failureRes: Int, block: (suspend () -> Unit)?) {
            if (block != null) viewModel.runUpload(failureRes, block)
        }
    }
}
