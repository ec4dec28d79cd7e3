package app.pairing3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.pairing.ShareSender
import app.pairing2.PairingShareActions
import app.torneno.account.AppContainer
import kotlinx.coroutines.launch

/** Told by the share sheet that a target was picked for an invite or a reply: it is marked shared. */
class PairingShareReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val kind = intent.getStringExtra(ShareSender.EXTRA_KIND) ?: return
        val id = intent.getStringExtra(ShareSender.EXTRA_ID) ?: return
        val container = AppContainer.from(context)
        val actions = PairingShareActions(InviteSendAction(container), CodeSendAction(container))
        val pending = goAsync()
        container.workScope.launch { ShareCompletionHandler(ShareTarget(kind, id), actions, pending)(this) }
    }
}
