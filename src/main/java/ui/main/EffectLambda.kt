/*
 * Packs several one-argument callbacks into one Function1 class, where kind picks the body and
 * first, second and third are captured values cast per kind. Some kinds set up an effect: they
 * register a lifecycle observer, start barcode decoding or add a navigation entry, and return a
 * disposable-style object or the view. Others handle their argument, such as a Uri, a pending
 * item, a contact or a LazyListScope. Any kind without its own branch runs the lifecycle-resume
 * body.
 */
package ui.main

import android.content.Context
import android.net.Uri
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LifecycleOwner
import app.torneno.shared.model.Contact
import androidx.activity.OnBackPressedCallback as BackCallback
import app.chat.ConversationViewModel
import app.chat.ForwardRequest
import app.chat.items
import chat.ForwardTask
import app.chat.LifecycleResumeObserver
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import app.torneno.account.AppContainer
import pairing.PendingItem
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.actions.DestinationContent
import ui.actions.ResendPendingTask
import androidx.navigation.compose.DialogNavigator
import navhost.StateDisposable
import app.navigation.NavActions
import navigation.NavEntry
import scanner.ScanResultCallback
import app.pairing.TextExtractionTask
import widgets.ItemKeyLambda

// Shared one-argument lambda class: [kind] selects which body runs.
class EffectLambda(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    constructor(dispatcher: OnBackPressedDispatcher, owner: LifecycleOwner, callback: BackCallback) : this(owner, dispatcher, callback, 5)

    /**
     * Stores actions, current and entries as first, second and third, the slots the kind 7 body
     * reads them from.
     */
    constructor(entries: State<*>, actions: NavActions, current: State<*>) : this(actions, current, entries, 7)

    @Suppress("LongMethod")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Registers an observer that refreshes the paste bar on resume, and returns an
            // ObserverDisposable holding the same owner and observer.
            0 -> {
                val vm = second as PasteBarState
                val fresh = third as State<Boolean>
                val observer = LifecycleEventHandler(0, vm, fresh)
                val lifecycle = first as LifecycleOwner
                lifecycle.lifecycle.addObserver(observer)
                ObserverDisposable(0, lifecycle, observer)
            }
            // Starts continuous decoding on the captured view with a callback given the state, the
            // view and the nav actions, then returns the view itself.
            2 -> {
                val view = first as DecoratedBarcodeView
                val callback = ScanResultCallback(second as MutableState<*>, view, third as NavActions, 2)
                view.decodeContinuous(callback)
                view
            }
            // A null Uri does nothing; otherwise text extraction runs as a coroutine launched in
            // the captured scope.
            3 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    (first as CoroutineScope).launch(block = TextExtractionTask(second as NavActions, third as Context, uri, null))
                }
                Unit
            }
            // The entry is added to the snapshot list first, and the returned StateDisposable
            // holds the navigator, the entry and the list.
            4 -> {
                val entry = second as NavEntry
                val entries = first as SnapshotStateList<NavEntry>
                entries.add(entry)
                StateDisposable(third as DialogNavigator, entry, entries, 0)
            }
            6 -> {
                // Each pending item gets its own resend coroutine in the captured scope, and the
                // lambda returns at once.
                val item = p1 as PendingItem
                (first as CoroutineScope).launch(block = ResendPendingTask(second as AppContainer, third as Context, item, null))
                Unit
            }
            7 -> {
                // The list is read once from the state, so the item count, both ItemKeyLambda
                // callbacks and every item's content use the same list.
                val scope = p1 as LazyListScope
                val destinations = (third as State<*>).value as List<*>
                scope.items(
                    destinations.size,
                    ItemKeyLambda(destinations, 4),
                    ItemKeyLambda(destinations, 5),
                    itemContent = { index -> DestinationContent(destinations, first as NavActions, second as State<*>, 1)(this, index) },
                )
                Unit
            }
            8 -> {
                // The captured state is set to null first; then the forward goes through runAction
                // with the forward error constant, sending the request's message id and items to
                // the contact's username and display name.
                val contact = p1 as Contact
                (third as MutableState<Any?>).value = null
                val request = second as ForwardRequest
                val username = contact.username
                val displayName = contact.displayName
                val vm = first as ConversationViewModel
                vm.runAction(
                    "forward",
                    ConversationViewModel.FORWARD_ERROR,
                    ForwardTask(vm, request.messageId, username, request.items, displayName, null),
                )
                Unit
            }
            else -> {
                // A fresh BooleanRef, starting false, is handed to the resume observer with the
                // view model and the int state; the returned StateDisposable keeps the owner, the
                // observer and the view model.
                val started = kotlin.jvm.internal.Ref.BooleanRef()
                val show = third as MutableIntState
                val vm = second as ConversationViewModel
                val observer = LifecycleResumeObserver(vm, started, show)
                val lifecycle = first as LifecycleOwner
                lifecycle.lifecycle.addObserver(observer)
                StateDisposable(lifecycle, observer, vm, 1)
            }
        }
    }
}
