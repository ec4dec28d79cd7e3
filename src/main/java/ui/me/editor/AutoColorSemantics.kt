/*
 * Applies accessibility and test semantics to the automatic avatar color option, exposing it as a
 * radio button whose selected flag comes from the constructor.
 */
package ui.me.editor

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.testTag

class AutoColorSemantics(
    private val description: String,
    private val selected: Boolean,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "me-avatar-color-auto"
        receiver.contentDescription = description
        // Paired with selected, the radio-button role lets accessibility services report whether
        // this option is the current choice.
        receiver.role = Role.RadioButton
        receiver.selected = selected
    }
}
