/*
 * Lifecycle observer whose kind picks the handling. For kind 0 it refreshes the paste bar state on
 * resume when the captured boolean state is true, and clears the clipboard helper's
 * consumeOnNextRefresh flag on stop.
 */
package ui.main

import androidx.compose.runtime.State
import androidx.core.view.MenuHostHelper
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.Lifecycle.State as LifecycleState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import clipboard.ClipboardHelper

class LifecycleEventHandler(val kind: Int, val first: Any?, val second: Any?) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        when (kind) {
            0 -> {
                val vm = first as PasteBarState
                val fresh = second as State<Boolean>
                // Only ON_RESUME and ON_STOP act; the boolean state is read when the event
                // arrives, so a change made after registration is seen.
                when (event) {
                    Event.ON_RESUME -> if (fresh.value) vm.refresh()
                    Event.ON_STOP -> {
                        ClipboardHelper.consumeOnNextRefresh = false
                    }
                    else -> Unit
                }
            }
            // Only kind 0 is ever built; no other kind has a handler.
            else -> Unit
        }
    }
}
