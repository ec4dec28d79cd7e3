/*
 * Builds the bottom area of the main screen: an optional paste bar, a thin divider and a
 * navigation bar with one entry per tab. Each entry gets a selected flag, a badge count and a
 * click runner that forwards that tab to the navigation actions.
 */
package ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.actions.ClickActionRunner
import app.torneno.design.Dimensions
import app.torneno.design.MoyuTheme
import app.navigation.NavActions
import ui.actions.PasteAction
import ui.actions.TabItemKind

internal class MainTabBar(
    val tab: TabItemKind,
    val pasteBarState: PasteBarState,
    val pasteAction: PasteAction,
    val badgeCount: Int,
    val onTabSelected: NavActions,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
        ) {
            // The paste bar is hidden on the Me tab and shown above the divider on the other tabs.
            if (tab != TabItemKind.Me) {
                PasteBarHost(pasteBarState, pasteAction)
            }
            // The thickness is a quarter of the design system's base dimension.
            HorizontalDivider(
                thickness = (Dimensions.base / 4).dp,
                color = MoyuTheme.moyuColors.dividerColor,
            )
            NavigationBar(
                modifier = Modifier.testTag("main-tabbar"),
                containerColor = MoyuTheme.moyuColors.containerColor,
                tonalElevation = 0.dp,
            ) {
                // Entries follow the order of TabItemKind.tabs, and an entry is marked selected
                // when it equals the current tab.
                for (entry in TabItemKind.tabs) {
                    val isSelected = entry == tab
                    // Only the contacts tab carries a badge count
                    val badge = if (entry == TabItemKind.Contacts) badgeCount else 0
                    // Remembered per navigation target and tab, so each entry keeps the same click
                    // handler across recompositions until either key changes.
                    val onClick = remember(onTabSelected, entry) { ClickActionRunner(8, onTabSelected, entry) }
                    NavBarEntry(
                        this,
                        entry,
                        isSelected,
                        badge,
                        onClick,
                    )
                }
            }
        }
    }
}
