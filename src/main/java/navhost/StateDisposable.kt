@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package navhost

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator

/**
 * Undoes an effect when it leaves: kind 0 completes a dialog entry's transition and drops it from
 * the shown entries; kind 1 removes a lifecycle observer.
 */
class StateDisposable(val first: Any, val second: Any, val third: Any, val kind: Int) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        if (kind == 0) {
            (first as DialogNavigator).onTransitionComplete(second as NavBackStackEntry)
            (third as SnapshotStateList<NavBackStackEntry>).remove(second)
        } else {
            (first as LifecycleOwner).lifecycle.removeObserver(second as LifecycleObserver)
        }
    }
}
