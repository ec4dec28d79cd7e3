package app.navigation

import kotlin.jvm.internal.Ref

class EntryDispatcher(
    val handled: Ref.BooleanRef,
    val changed: Ref.BooleanRef,
    val controller: NavController,
    val inclusive: Boolean,
    val onPop: K2.p_2,
) : (NavBackStackEntry) -> Unit {

    /**
     * Both flags are set before the pop, so callers see them even if popEntry throws.
     */
    override fun invoke(entry: NavBackStackEntry) {
        handled.element = true
        changed.element = true
        controller.popEntry(entry, inclusive, onPop)
    }
}
