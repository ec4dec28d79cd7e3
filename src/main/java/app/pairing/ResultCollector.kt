/*
 * Collects flow values in a mode picked by kind. Kind 0 shows each ReceiveNotice as a snackbar
 * whose forget action passes the invite id to an ActionDispatcher. Any other kind handles
 * ShareRequests for a ChatViewModel: requests are deferred while the lifecycle is not resumed;
 * otherwise the share is opened and clearing of the pending state is scheduled.
 */
package app.pairing

import app.torneno.android.R
import android.content.ActivityNotFoundException
import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.actions.ActionDispatcher
import app.chat.ChatViewModel
import app.chat.PendingStateClearer
import app.chat.ShareRequest
import app.chat.shareMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The fields are untyped and cast per kind in emit, so a kind that does not match the argument
 * types fails with ClassCastException.
 */
class ResultCollector(val owner: Any?, val context: Any?, val delegate: Any?, val kind: Int,) : FlowCollector<Any?> {

    /**
     * This is the share-mode constructor; kind 4, like any nonzero kind, selects the share branch.
     */
    constructor(owner: LifecycleOwner, delegate: ChatViewModel, context: Context) : this(owner, context, delegate, 4)

    /** Shows the notice as a snackbar; when its action is tapped, the notice's invite id,
     *  if it has one, is passed to the callback. */
    suspend fun showActionSnackbar(event: ReceiveNotice) {
        val context = context as Context
        val result = (owner as SnackbarHostState).showSnackbar(message = context.getString(event.textRes), actionLabel = context.getString(R.string.recover_forget), withDismissAction = true, duration = SnackbarDuration.Long)
        if (result == SnackbarResult.ActionPerformed) {
            val deleteInviteId = event.deleteInviteId
            if (deleteInviteId != null) {
                (delegate as ActionDispatcher).invoke(deleteInviteId)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> showActionSnackbar(value as ReceiveNotice)
            else -> {
                val owner = owner as LifecycleOwner
                val delegate = delegate as ChatViewModel
                val value = value as ShareRequest
                // Below RESUMED the share is deferred: the request goes back to the queue head, at
                // most once per messageId, and dequeuing stops.
                if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    if (delegate.currentItem == value) delegate.currentItem = null
                    delegate.canDequeue = false
                    if (delegate.itemQueue.none { it.messageId == value.messageId }) {
                        delegate.itemQueue.addFirst(value)
                    }
                    return
                }
                try {
                    shareMessage(context as Context, value)
                    // Cancels the previous clearer so that only the clearer for the latest shared
                    // request keeps running.
                    delegate.queueJob?.cancel()
                    delegate.queueJob = delegate.viewModelScope.launch { PendingStateClearer(delegate, value)(this) }
                } catch (e: ActivityNotFoundException) {
                    if (delegate.currentItem == value) delegate.currentItem = null
                    delegate.clearSharing(value.messageId)
                    delegate.errorState.post(ChatViewModel.SHARE_UNAVAILABLE)
                    delegate.showNextItem()
                }
            }
        }
    }
}
