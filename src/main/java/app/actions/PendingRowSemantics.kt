/*
 * Builds the accessibility semantics for a pending row. Invoking it on a semantics receiver sets
 * the content description and test tag, and adds one custom action only when hasCustomAction is
 * true.
 */
package app.actions

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.testTag
import pairing.PendingItem

class PendingRowSemantics(
    private val contentDescription: String,
    private val testTag: String,
    private val hasCustomAction: Boolean,
    private val actionLabel: String,
    private val onAction: (String) -> Unit,
    private val item: PendingItem
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = contentDescription
        receiver.testTag = testTag
        if (hasCustomAction) {
            // The action is a ClickActionRunner of kind 2, which calls onAction with the item's id
            // and returns true to accessibility services.
            receiver.customActions = listOf(
                CustomAccessibilityAction(actionLabel, ClickActionRunner(2, onAction, item) as () -> Boolean))
        }
    }
}
