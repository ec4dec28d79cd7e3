package chat

import app.chat.MarkPlayedTask
import app.chat.ConversationViewModel
import app.chat.DownloadPartTask
import app.chat.dao.DownloadStateInfo
import kotlin.coroutines.Continuation

/** Downloads part [index] of [messageId] again; a full storage shows its toast. */
class DownloadAttachmentJob(
    private val viewModel: ConversationViewModel,
    private val messageId: String,
    private val index: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = DownloadPartTask(viewModel, messageId, index)()
}

/** Marks the voice clip [part] played. */
class MarkPlayedJob(
    private val viewModel: ConversationViewModel,
    private val part: DownloadStateInfo,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = MarkPlayedTask(viewModel, part).run()
}

/** The image the viewer shows: part [index] of [messageId], read from [path]. */
data class PlaybackUpdate(val index: Int, val path: String, val messageId: String)

/**
 * Sends the chosen parts ([items], or all of them when null) of [messageId] on to [username]; [displayName] names
 * the contact in the queued toast.
 */
class ForwardTask(
    private val viewModel: ConversationViewModel,
    private val messageId: String,
    private val username: String,
    private val items: List<Int>?,
    private val displayName: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = app.chat.ForwardMessageTask(viewModel, messageId, username, items, displayName)()
}
