/*
 * Callback over a back-stack entry that sets both shared refs to true, then passes the entry, the
 * inclusive flag and the deque to popEntry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import kotlin.jvm.internal.Ref

class EntryDispatcher(
    val handled: Ref.BooleanRef,
    val changed: Ref.BooleanRef,
    val controller: NavController,
    val inclusive: Boolean,
    val onPop: ArrayDeque<*>,
) : (NavBackStackEntry) -> Unit {

    override fun invoke(entry: NavBackStackEntry) {
        handled.element = true
        changed.element = true
        controller.popEntry(entry, inclusive, onPop)
    }
}
