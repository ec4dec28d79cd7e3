/*
 * Picks which of two thread composables to render for a given kind, passing the same content,
 * padding and three navigation slots unchanged to either one.
 */
package app.chat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.navigation.NavActions
import app.navigation.NavShortcuts

/**
 * All six values are fixed at construction, so each instance always renders the same branch.
 */
internal class ComposeContentDelegate(private val kind: Int, private val content: ThreadContent, private val padding: PaddingValues, private val slot: NavActions, private val slotStart: NavShortcuts, private val slotEnd: NavShortcuts) {

    // Kinds 0 and 1 draw the thread content, any other kind the toolbar.
    @Composable
    operator fun invoke() {
        when (this.kind) {
            0, 1 -> NavEvents.threadContent(this.content, this.padding, this.slot, this.slotStart, this.slotEnd)
            else -> NavEvents.threadToolbar(this.content, this.padding, this.slot, this.slotStart, this.slotEnd)
        }
    }
}
