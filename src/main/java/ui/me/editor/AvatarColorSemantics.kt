/*
 * Applies semantics to one avatar color swatch: a radio button with the supplied description and
 * selected flag, whose test tag carries the color index so tests can find each swatch.
 */
package ui.me.editor

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.testTag

class AvatarColorSemantics(
    private val description: String,
    private val colorIndex: Int,
    private val selected: Boolean,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Index 3 gives the tag "me-avatar-color-3", so swatches need distinct indexes to be told
        // apart.
        receiver.testTag = "me-avatar-color-" + colorIndex
        receiver.contentDescription = description
        receiver.role = Role.RadioButton
        receiver.selected = selected
    }
}
