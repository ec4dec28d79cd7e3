/*
 * Bundles many small click handlers and callbacks into one function object. The integer kind
 * chosen at construction picks a branch of invoke, and target and payload are cast to whatever
 * that branch expects. Most branches forward the payload to a handler held in target and return
 * Unit. A few return a value instead: a Boolean for an accessibility action, a cancellation check,
 * a regex match or an opened input stream. Several branches reset a Compose state before calling
 * the handler, so observers see the reset first.
 */
package app.actions

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.activity.enableEdgeToEdge
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavigatorState
import androidx.navigation.compose.DialogNavigator
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import app.chat.ConversationViewModel
import app.chat.SealCard
import app.chat.SealSendBlock
import app.torneno.account.FileAction
import app.torneno.android.MainActivity
import app.torneno.android.R
import app.torneno.shared.model.Contact
import app.pairing2.ContentLoader
import ui.main.EffectLambda
import ui.main.PasteBarState
import app.media.MediaRejectedException
import app.navigation.EventHandler
import app.navigation.NavActions
import app.navigation.NavShortcuts
import app.pairing.ClipboardCopier
import app.update.DownloadJob
import app.update.UpdateManager
import handlers.StringHandler
import pairing.PendingItem
import routes.openConversation
import ui.actions.PasteAction
import ui.actions.TabItemKind
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Click and callback handlers selected by [kind]; [target] and [payload] are the captured values.
 */
class ClickActionRunner(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?
) : Function0<Any?> {

    /**
     * Maps onto kind 19, which marks the entry's transition complete; the flag argument is not
     * stored.
     */
    constructor(owner: NavigatorState, entry: NavBackStackEntry, flag: Boolean) : this(19, owner, entry)

    /**
     * Maps onto kind 11, which passes text to onText only when text is non-null.
     */
    constructor(text: String?, onText: (String) -> Unit) : this(11, text, onText)

    /**
     * A wrong pairing of kind and captured values fails with ClassCastException inside the chosen
     * branch when invoke runs, not at construction.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as NavActions).invoke((payload as Contact).fingerprintHex)
            Unit
        }
        1 -> {
            (target as NavActions).invoke(payload as PendingItem)
            Unit
        }
        // Returns true so the instance can serve as a CustomAccessibilityAction callback that
        // reports the action as handled; PendingRowSemantics builds it this way, and the item's id
        // is what reaches the handler.
        2 -> {
            (target as Function1<String, Any?>).invoke((payload as PendingItem).id)
            true
        }
        3 -> {
            (target as EffectLambda).invoke(payload as PendingItem)
            Unit
        }
        4 -> {
            (target as EventHandler).invoke(payload as String)
            Unit
        }
        // The state is cleared before the callback runs, so the callback and any recomposition it
        // triggers already see false; kinds 6, 13 and 17 keep the same order.
        5 -> {
            (payload as MutableState<Boolean?>).value = false
            (target as CallbackAction).invoke()
            Unit
        }
        6 -> {
            (payload as MutableState<Boolean?>).value = false
            (target as CallbackAction).invoke()
            Unit
        }
        7 -> {
            // Leading and trailing whitespace is dropped before forwarding, so a field holding "
            // bob " sends "bob"; a state value that is not a String throws.
            val s = ((payload as MutableState<*>).value as String).trim()
            (target as Function1<String, Unit>).invoke(s)
            Unit
        }
        8 -> {
            (target as NavActions).invoke(payload as TabItemKind)
            Unit
        }
        9 -> {
            (target as PasteBarState).consume()
            (payload as PasteAction).invoke()
            Unit
        }
        // A null target skips the handler entirely, and the branch still returns Unit.
        10 -> {
            (target as String?)?.let { (payload as StringHandler).invoke(it) }
            Unit
        }
        11 -> {
            (target as String?)?.let { (payload as Function1<String, Unit>).invoke(it) }
            Unit
        }
        12 -> {
            val value = (payload as MutableState<*>).value as String
            (target as ActionDispatcher).invoke(value)
            Unit
        }
        13 -> {
            (payload as MutableState<Boolean?>).value = false
            (target as CallbackAction).invoke()
            Unit
        }
        14 -> {
            (target as NavActions).invoke(payload as String)
            Unit
        }
        15 -> {
            (target as ActionDispatcher).invoke(payload as String)
            Unit
        }
        16 -> {
            val s = ((payload as MutableState<*>).value as String).trim()
            (target as ActionDispatcher).invoke(s)
            Unit
        }
        17 -> {
            (payload as MutableState<Boolean?>).value = false
            (target as ActionLambda).invoke()
            Unit
        }
        // Short-circuits: when the AtomicBoolean is already set the result is true without
        // consulting DownloadJob; otherwise the result is the negation of isCurrentToken for this
        // manager and flag.
        18 -> (target as AtomicBoolean).get() || !DownloadJob.isCurrentToken(payload as UpdateManager, target)
        19 -> {
            (target as NavigatorState).markTransitionComplete(payload as NavBackStackEntry)
            Unit
        }
        20 -> {
            (target as DialogNavigator).popBackStack(payload as NavBackStackEntry, false)
            Unit
        }
        // Returns the first match of the regex in the string, or null when there is none.
        21 -> (target as Regex).find(payload as String)
        22 -> {
            (target as ConstraintTracker<Any?>).removeListener(payload as ConstraintListener<Any?>)
            // Removal and the empty check share the tracker's lock, so only the call that
            // removes the last entry runs stopTracking(). A repeated removal returns false and
            // triggers nothing.
            Unit
        }
        23 -> {
            (payload as MutableState<Any?>).value = null
            (target as MainActivity).enableEdgeToEdge()
            Unit
        }
        24 -> {
            (payload as MutableState<Any?>).value = null
            (target as NavShortcuts).invoke()
            Unit
        }
        25 -> {
            // A null contact makes this branch do nothing.
            val contact = (target as ContactDetailsViewModel).contact.value as Contact?
            if (contact != null) {
                val username = contact.username
                val controller = payload as NavController
                val entry = controller.currentBackStackEntry
                val route = entry?.destination?.route
                // Already on a conversation screen: go back if it is the same peer, else open the peer's one.
                if (route == "conversation/{peerUsername}") {
                    // The !! cannot fail here, because a non-null route can only come from a
                    // non-null entry.
                    if (entry!!.arguments?.getString("peerUsername") == username) {
                        controller.popBackStack()
                    } else {
                        openConversation(controller, username)
                    }
                } else {
                    openConversation(controller, username)
                }
            }
            Unit
        }
        26 -> {
            ((target as ContentLoader).context as Context).contentResolver.openInputStream(payload as Uri)
                ?: throw MediaRejectedException(R.string.media_read_failed)
        }
        27 -> {
            val state = payload as State<*>
            // Only a non-null card is copied into target; a null value leaves the previous card in
            // place.
            if (state.value as SealCard? != null) {
                (target as MutableState<SealCard?>).value = state.value as SealCard?
            }
            Unit
        }
        28 -> {
            val copy = ClipboardCopier(payload as Context, 4)
            with(target as ConversationViewModel) {
                // No card means an early return with nothing copied. When the copier reports
                // false, COPY_ERROR is posted; otherwise the copy is recorded in prefs and the
                // message is marked copied for that peer.
                val card = sealCard.value as SealCard? ?: return Unit
                if (!(copy.invoke(card.shareText) as Boolean)) {
                    errorState.post(ConversationViewModel.COPY_ERROR)
                } else {
                    prefs.record(FileAction.COPY)
                    markCopied(card.messageId, card.peer)
                }
            }
            Unit
        }
        else -> {
            // The CONFIRM haptic plays only on API 30 (Android 11) and later, where that constant
            // exists; earlier devices skip the feedback but still go on to send.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) (target as View).performHapticFeedback(HapticFeedbackConstants.CONFIRM)
            with(payload as ConversationViewModel) {
                val text = draftInput.value as String
                // A blank draft such as "   " sends nothing; otherwise a job named "seal" is
                // launched with SEAL_ERROR passed alongside the send block.
                if (!text.isBlank()) {
                    launchJob("seal", ConversationViewModel.SEAL_ERROR, SealSendBlock(this, text, null))
                }
            }
            Unit
        }
    }
}
