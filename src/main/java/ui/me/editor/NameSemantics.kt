/*
 * Marks the name element as a button for accessibility services and tests, using the fixed tag
 * "me-name" and the supplied description as what screen readers announce for it.
 */
package ui.me.editor

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag

class NameSemantics(
    private val nameDescription: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "me-name"
        receiver.contentDescription = nameDescription
        receiver.role = Role.Button
    }
}
