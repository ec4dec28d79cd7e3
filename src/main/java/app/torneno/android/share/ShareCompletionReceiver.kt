/*
 * Handles the share sheet's completion broadcast. It reads the extras, keeps the broadcast open
 * with goAsync, and does the follow-up work on the app container's work scope. A chat message id
 * together with its peer takes precedence. Otherwise a share kind and id go to
 * ShareCompletionHandler with the invite and code actions, and the handler is given the pending
 * result.
 */
package app.torneno.android.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.pairing.ShareSender
import app.pairing2.PairingShareActions
import app.pairing3.CodeSendAction
import app.pairing3.InviteSendAction
import app.pairing3.ShareCompletionHandler
import app.pairing3.ShareTarget
import app.torneno.account.AppContainer
import kotlinx.coroutines.launch

/**
 * Told by the share sheet that a target was picked: a shared chat message is marked sent, a shared
 * pairing invite or response is marked shared.
 */
class ShareCompletionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions return before goAsync, so no result is left pending.
        if (intent.action != ACTION) return
        val container = AppContainer.from(context)
        val messageId = intent.getStringExtra(EXTRA_MESSAGE_ID)
        val peer = intent.getStringExtra(EXTRA_PEER)
        val kind = intent.getStringExtra(ShareSender.EXTRA_KIND)
        val id = intent.getStringExtra(ShareSender.EXTRA_ID)
        // From here every path must finish this result: in the finally below, directly in the last
        // branch, or by the handler it is handed to.
        val pending = goAsync()
        if (messageId != null && peer != null) {
            container.workScope.launch {
                try {
                    container.contactLookup.chatDao.markSent(messageId, peer)
                } catch (e: Exception) {
                    // Only the exception's class name is logged, not its message.
                    Log.w("ShareCompletion", "marking sent failed: ${e.javaClass.simpleName}")
                } finally {
                    pending.finish()
                }
            }
        } else if (kind != null && id != null) {
            val actions = PairingShareActions(InviteSendAction(container), CodeSendAction(container))
            container.workScope.launch { ShareCompletionHandler(ShareTarget(kind, id), actions, pending)(this) }
        } else {
            pending.finish()
        }
    }

    companion object {
        const val ACTION = "app.torneno.android.action.SHARE_COMPLETED"
        const val EXTRA_MESSAGE_ID = "app.torneno.android.extra.MESSAGE_ID"
        const val EXTRA_PEER = "app.torneno.android.extra.PEER"
    }
}
