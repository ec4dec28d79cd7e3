/*
 * Draws one item of the main tab bar, holds the paste bar's two slot contents, and detaches a
 * lifecycle observer when a disposable effect ends. NavBarEntry runs inside the bar's RowScope and
 * picks the icon by tab. It wraps the icon in a BadgedBox whose Badge appears only for a count
 * above zero, so 0 or a negative count shows nothing. It tags the item with the tab's route, so
 * tests find Chats as "main-tab-chats".
 */
package ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import composables.ComposeContentLambda
import ui.actions.TabItemKind

/** One tab of the main tab bar; a positive [badge] shows as a count. */
@Composable
internal fun NavBarEntry(scope: RowScope, tab: TabItemKind, selected: Boolean, badge: Int, onClick: () -> Any?) {
    // NavigationBarItem is an extension on RowScope, so it can only be called with the bar's row
    // as receiver.
    with(scope) {
        NavigationBarItem(
            selected = selected,
            onClick = { onClick() },
            icon = {
                BadgedBox(badge = { if (badge > 0) Badge { BadgeText(badge)(this) } }) {
                    Icon(
                        when (tab) {
                            // The when covers every TabItemKind entry with no else branch, so a
                            // new tab fails to compile until it gets an icon here.
                            TabItemKind.Chats -> Icons.Default.Email
                            TabItemKind.Contacts -> Icons.Default.Person
                            TabItemKind.Me -> Icons.Default.AccountCircle
                        },
                        null,
                    )
                }
            },
            label = { ComposeContentLambda(tab, 1)(currentComposer, 0) },
            modifier = Modifier.testTag("main-tab-" + tab.route),
        )
    }
}

/** The paste bar's two slot contents: the paste label and the dismiss icon. */
internal object PasteBarSlots {
    val pasteContent: @Composable RowScope.() -> Unit = TextButtonLabelLambda.instance
    val dismissContent: @Composable () -> Unit = { CloseIconSlot.instance() }
}

/** Removes [observer] from [owner]'s lifecycle when the effect leaves. */
class ObserverDisposable(val kind: Int, val owner: LifecycleOwner, val observer: LifecycleObserver) : DisposableEffectResult {
    override fun dispose() {
        // Runs when the effect leaves composition or its keys change; without it the observer
        // would keep getting lifecycle events for a screen that is gone.
        owner.lifecycle.removeObserver(observer)
    }
}
