package ui.main

import androidx.compose.runtime.State
import androidx.core.view.MenuHostHelper
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.Lifecycle.State as LifecycleState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import clipboard.ClipboardFlags

/**
 * [kind] selects the handler, and [first] and [second] are cast to the types that handler needs.
 */
class LifecycleEventHandler(val kind: Int, val first: Any?, val second: Any?) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        when (kind) {
            0 -> {
                val vm = first as ComposeState
                val fresh = second as State<Boolean>
                when (event) {
                    // A resume refreshes only while the captured state reads true.
                    Event.ON_RESUME -> if (fresh.value) vm.refresh()
                    Event.ON_STOP -> {
                        // Every stop clears the flag, whatever the state holds.
                        ClipboardFlags.armed = false
                    }
                    else -> Unit
                }
            }
            else -> {
                val stateToEvent = first as MenuHostHelper
                val state = second as LifecycleState
                val targetState: LifecycleState = state
                // Event that brings the lifecycle up to the target state.
                val upEvent: Event? = when (targetState) {
                    LifecycleState.CREATED -> Event.ON_CREATE
                    LifecycleState.STARTED -> Event.ON_START
                    LifecycleState.RESUMED -> Event.ON_RESUME
                    else -> null
                }
                val mMenuProvider = stateToEvent.a
                val mProviders = stateToEvent.b
                // The up event into the target adds and runs, and the down event out of it removes
                // and runs. With target STARTED, ON_START adds and ON_STOP removes.
                if (event == upEvent) {
                    mProviders.add(null)
                    mMenuProvider.run()
                } else if (event == Event.ON_DESTROY) {
                    // ON_DESTROY is tested before the down event. So with target CREATED, whose
                    // down event is ON_DESTROY, the remove branch is never reached.
                    stateToEvent.a()
                } else if (event == Event.downFrom(targetState)) {
                    mProviders.remove(null)
                    mMenuProvider.run()
                }
            }
        }
    }
}
