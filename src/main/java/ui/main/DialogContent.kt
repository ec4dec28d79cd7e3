/*
 * Hosts one dialog destination's content for a back stack entry, with that entry provided as the
 * lifecycle, view model and saved state owner, and cleans up when it leaves composition. The
 * suppression lets this file call the navigation library's internal LocalOwnersProvider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.LocalOwnersProvider

internal class DialogContent(
    val navBackStackEntry: NavBackStackEntry,
    val saveableStateHolder: SaveableStateHolder,
    val backStack: SnapshotStateList<NavBackStackEntry>,
    val listState: DialogNavigator,
    val navState: DialogNavigator.Destination,
) {
    @Composable
    operator fun invoke() {
        // Keyed on the entry, so cleanup runs when this entry leaves composition: the navigator is
        // told its transition is complete, and only then is the entry removed from the back stack
        // list.
        DisposableEffect(navBackStackEntry) {
            onDispose {
                listState.onTransitionComplete(navBackStackEntry)
                backStack.remove(navBackStackEntry)
            }
        }
        val localNavState = navState
        val localNavBackEntry = navBackStackEntry
        localNavBackEntry.LocalOwnersProvider(saveableStateHolder) {
            localNavState.content(localNavBackEntry)
        }
    }
}
