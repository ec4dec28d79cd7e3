/*
 * Dispatches results from message actions on the chat screen to the view model, choosing the
 * action by the kind fixed at construction. Sending, reopening and deleting run as launched
 * view-model jobs, while sharing is recorded in prefs and queued directly.
 */
package app.chat

import android.net.Uri
import app.torneno.account.FileAction

// Kind 0 = picked-media result (list: List<Uri>), kind 1 = share (row: ThreadRow),
// kind 2 = reopen card (row: ThreadRow), kind 3 = delete (row: ThreadRow).
internal class ResultActionHandler(
    private val kind: Int,
    private val viewModel: ChatViewModel,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val list = result as List<Uri>
                // An empty pick launches nothing.
                if (list.isNotEmpty()) {
                    viewModel.launchJob("send picked media", ChatViewModel.SEND_ERROR) {
                        MediaImportTask(list, viewModel).run()
                    }
                }
            }
            1 -> {
                val row = result as ThreadRow
                val message = row.message
                val path = viewModel.resolvePath(message)
                // When no local path resolves for the message, nothing is recorded and nothing is
                // shared.
                if (path != null) {
                    viewModel.prefs.record(FileAction.SHARE)
                    viewModel.enqueueShare(ShareRequest(message.id, message.peerUsername, path))
                }
            }
            2 -> {
                val row = result as ThreadRow
                val messageId = row.message.id
                // Passes null instead of an error code to launchJob.
                viewModel.launchJob("reopen card", null) {
                    ReopenSealCardTask(viewModel, messageId).run()
                }
            }
            else -> {
                val row = result as ThreadRow
                val messageId = row.message.id

                val jobTracker = viewModel.jobTracker
                // The tracker's current key starts with the message id and a colon. For id 42, a
                // key of "42:..." cancels the tracked job, while "420:..." does not, because of
                // the colon.
                if (jobTracker.current.value?.startsWith("$messageId:") == true) {
                    jobTracker.cancel()
                }

                // Queued items for this message are removed before the delete job starts.
                viewModel.itemQueue.removeAll(MessageDeleteAction(messageId, 4))

                val sealCard = viewModel.sealCard
                // The seal card is cleared only when it points at the message being deleted.
                if (sealCard.value?.messageId == messageId) {
                    sealCard.value = null
                }

                // The cleanup above runs synchronously. Only the deletion itself is launched,
                // tagged with DELETE_ERROR.
                viewModel.launchJob("delete", ChatViewModel.DELETE_ERROR) {
                    DeleteMessageTask(viewModel, messageId)()
                }
            }
        }
    }
}
