/*
 * Implements the collecting side for ContactFlow and other callers. emit switches on kind and
 * casts delegate and state to whatever that kind needs. Kinds 0, 3 and 4 forward to a downstream
 * FlowCollector after filtering, skipping or cutting the values short. Kinds 1, 2, 7 and 8 hand
 * values to UI or app handlers. Kinds 3, 5 and 6 and the last branch keep their memory in Ref
 * holders. Kinds 4 and 5 stop the upstream by throwing an AbortFlowException that names this
 * collector, so the caller must catch it by owner, as ContactFlow kind 2 does.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.actions

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.chat.ConversationViewModel
import app.chat.NavEvent
import app.chat.OpenThread
import app.chat.OpenWizard
import app.chat.dao.ChatMessage
import app.torneno.shared.model.Contact
import app.events.Event
import app.events.EventSink
import app.navigation.NavActions
import app.session.PairingSession
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch

/**
 * One [FlowCollector] shared by several collect sites, selected by [kind]. [delegate] and [state]
 * hold the values each kind works with.
 */
class ContactFlowCollector(
    val kind: Int,
    val delegate: Any,
    val state: Any,
) : FlowCollector<Any?> {

    /**
     * Swaps the argument order to (state, collector, kind). ContactFlow kind 1 uses it to build
     * kind 6 with a fresh BooleanRef as state.
     */
    constructor(state: Any, collector: FlowCollector<Any?>, kind: Int) : this(kind, collector, state)

    constructor(predicate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) : this(5, predicate, result)

    /**
     * The subscriber counts 0, 1, 2, 0, 1 emit START only once, at the first 1. Zero counts and
     * every later count emit nothing.
     */
    suspend fun emitStartOnce(subscriptionCount: Int) {
        // Emits START the first time a subscriber shows up.
        if (subscriptionCount > 0) {
            val started = state as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (delegate as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Emits on every list it receives. The result is null when no contact matches, so
                // the screen sees a contact disappear.
                val existing = value as List<Contact>
                (delegate as FlowCollector<Any?>).emit(
                    existing.firstOrNull { it.fingerprintHex == (state as ContactDetailsViewModel).fingerprint }
                )
            }
            1 -> {
                // The value is a string resource id. showSnackbar suspends until the snackbar is
                // dismissed, so the upstream waits meanwhile.
                val msg = (state as Context).getString((value as Number).toInt())
                (delegate as SnackbarHostState).showSnackbar(msg)
            }
            2 -> (delegate as EventSink).handle(state as PairingSession, value as Event)
            3 -> {
                // Skips the first value, passes on the rest.
                val skipped = state as Ref.IntRef
                // For a, b, c, the value a is counted and dropped, and b and c are forwarded.
                if (skipped.element < 1) skipped.element += 1
                else (delegate as FlowCollector<Any?>).emit(value)
            }
            4 -> {
                // Passes values on while the predicate holds, then aborts the upstream.
                val matches = (state as suspend (Any?) -> Boolean)(value)
                // With the predicate x < 3 on 1, 2, 5, 1, the values 1 and 2 are emitted, then 5
                // aborts, so the last 1 is never read.
                if (matches) (delegate as FlowCollector<Any?>).emit(value)
                else throw AbortFlowException(this)
            }
            5 -> {
                // Stores the first matching value and aborts the upstream.
                val matches = (delegate as suspend (Any?) -> Boolean)(value)
                if (matches) {
                    (state as Ref.ObjectRef<Any?>).element = value
                    // The value is stored before the throw so the caller can read it from the ref
                    // after catching. Values that do not match leave the ref unchanged.
                    throw AbortFlowException(this)
                }
            }
            6 -> emitStartOnce((value as Number).toInt())
            // OpenThread uses delegate and OpenWizard uses state. Any other NavEvent is ignored.
            7 -> when (val ev = value as NavEvent) {
                is OpenThread -> (delegate as NavActions).invoke(ev.peerUsername)
                is OpenWizard -> (state as NavActions).invoke(ev.wire)
                else -> {}
            }
            // An empty set does nothing. The work is launched so that emit returns without waiting
            // for queueAwaitingDownloads.
            8 -> if ((value as Set<*>).isNotEmpty()) {
                (delegate as CoroutineScope).launch {
                    (state as ConversationViewModel).queueAwaitingDownloads()
                }
            }
            else -> {
                // Example: a is sent and b is queued, so confirmedNow is {a} and prev becomes {b}.
                // When b is later sent, confirmedNow is {a, b}, b is in previous, and the notice
                // is set.
                val outbound = (value as List<ChatMessage>).filter { it.direction == "out" }
                val confirmedNow = outbound.filter { it.status == "sent" }.map { it.id }.toSet()
                val vm = delegate as ConversationViewModel
                val copied = vm.sealCard.value
                if (copied != null && copied.messageId in confirmedNow) {
                    vm.sealCard.value = null
                }
                vm.pendingIds.removeAll { it in confirmedNow }
                val prev = state as Ref.ObjectRef<Set<String>?>
                val previous = prev.element
                // Notify when a message that was still pending last time is now sent.
                if (previous != null && confirmedNow.any { it in previous }) {
                    vm.notice.value = ConversationViewModel.SENT_NOTICE
                }
                // Updated after the comparison, so each check looks at the ids that were unsent on
                // the previous emission.
                prev.element = outbound
                    .filter { it.status != "sent" }
                    .map { it.id }.toSet()
            }
        }
    }
}
