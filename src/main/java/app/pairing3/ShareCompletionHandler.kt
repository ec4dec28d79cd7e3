/*
 * Runs the pairing action that matches a ShareTarget's kind and emits the id to
 * PairingShareState.sharedCodes when the action succeeds. It finishes the broadcast's
 * PendingResult whether or not the action throws.
 */
package app.pairing3

import android.content.BroadcastReceiver
import android.util.Log
import app.pairing2.PairingShareActions
import kotlinx.coroutines.CoroutineScope

/** 分享完成后按 kind 执行对应动作并记录该 id，最后 finish pendingResult。 */
class ShareCompletionHandler(
    private val target: ShareTarget,
    private val actions: PairingShareActions,
    private val pendingResult: BroadcastReceiver.PendingResult?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val id = target.id
        try {
            try {
                // Any kind other than exactly "invite", including "" or "Invite", goes to
                // codeAction.
                when (target.kind) {
                    "invite" -> actions.inviteAction(id)
                    else -> actions.codeAction(id)
                }
                // This line is skipped when the action throws, so only ids whose action finished
                // are emitted.
                PairingShareState.sharedCodes.tryEmit(id)
            } catch (e: Exception) {
                Log.e("PairingShare", "mark pairing code shared failed: ${e.javaClass.simpleName}")
            }
        } finally {
            // The outer finally also covers Throwables that are not Exceptions, which the inner
            // catch lets through.
            pendingResult?.finish()
        }
    }
}
