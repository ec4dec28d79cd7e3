package app.navigation

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination

/*
 * The back-stack bookkeeping that the NavController lambdas of this package work on lives in the
 * navigation runtime's NavControllerImpl, which the library keeps to itself. These reach it by
 * reflection, so the lambdas act on the live controller as the runtime's own do.
 */
private val NavController.impl: Any
    get() = NavController::class.java.getDeclaredField("impl").also { it.isAccessible = true }.get(this)!!

/** Destination id to saved back-stack id, for every destination whose state was saved. */
@Suppress("UNCHECKED_CAST")
internal val NavController.backStackMap: Map<Int, String?>
    get() = impl.let { it.javaClass.getMethod("getBackStackMap\$navigation_runtime").invoke(it) } as Map<Int, String?>

internal fun NavController.addEntry(
    destination: NavDestination,
    args: Bundle?,
    entry: NavBackStackEntry,
    restoredEntries: List<NavBackStackEntry>,
) {
    val impl = impl
    impl.javaClass.getDeclaredMethod(
        "addEntryToBackStack", NavDestination::class.java, Bundle::class.java,
        NavBackStackEntry::class.java, List::class.java,
    ).also { it.isAccessible = true }.invoke(impl, destination, args, entry, restoredEntries)
}

internal fun NavController.popEntry(entry: NavBackStackEntry, saveState: Boolean, savedState: ArrayDeque<*>) {
    val impl = impl
    impl.javaClass.getMethod(
        "popEntryFromBackStack\$navigation_runtime", NavBackStackEntry::class.java,
        Boolean::class.javaPrimitiveType, ArrayDeque::class.java,
    ).invoke(impl, entry, saveState, savedState)
}
