/*
 * Marks the avatar element as a button for accessibility services and tests, using the fixed tag
 * "me-avatar" and the supplied description as what screen readers announce for it.
 */
package ui.me.editor

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag

class AvatarSemantics(
    private val avatarDescription: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "me-avatar"
        receiver.contentDescription = avatarDescription
        receiver.role = Role.Button
    }
}
