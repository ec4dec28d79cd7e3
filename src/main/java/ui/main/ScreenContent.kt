/*
 * Wraps the selected tab's content in a saveable state scope, then lets ContentSwitch choose which
 * content lambda to compose with the scaffold's inner padding.
 */
package ui.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaveableStateHolder
import ui.actions.TabItemKind

internal class ScreenContent(
    val saveableStateHolder: SaveableStateHolder,
    val tab: TabItemKind,
    val chatsContent: @Composable (PaddingValues) -> Unit,
    val contactsContent: @Composable (PaddingValues) -> Unit,
    val meContent: @Composable (PaddingValues) -> Unit,
) {
    @Composable
    operator fun invoke(inner: PaddingValues) {
        // Each tab keeps its own saved state, keyed by its route
        saveableStateHolder.SaveableStateProvider(
            key = tab.route,
        ) {
            // A new ContentSwitch is built on each recomposition and invoked at once. It keeps no
            // state of its own, so nothing is lost by rebuilding it.
            ContentSwitch(
                tab = tab,
                chatsContent = chatsContent,
                padding = inner,
                contactsContent = contactsContent,
                meContent = meContent,
            )()
        }
    }
}
