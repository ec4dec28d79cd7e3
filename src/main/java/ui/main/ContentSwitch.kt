/*
 * Picks which tab's content to compose from the selected tab and passes that content the scaffold
 * padding.
 */
package ui.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import ui.actions.TabItemKind

internal class ContentSwitch(
    val tab: TabItemKind,
    val chatsContent: @Composable (PaddingValues) -> Unit,
    val padding: PaddingValues,
    val contactsContent: @Composable (PaddingValues) -> Unit,
    val meContent: @Composable (PaddingValues) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Only the branch for the current tab is composed; the other two content lambdas leave
        // composition when the tab changes.
        when (tab) {
            TabItemKind.Chats ->
                chatsContent(
                    padding,
                )
            TabItemKind.Contacts ->
                contactsContent(
                    padding,
                )
            TabItemKind.Me ->
                meContent(
                    padding,
                )
        }
    }
}
