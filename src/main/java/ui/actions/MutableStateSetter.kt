/*
 * Writes a fixed value into a shared MutableState, with kind choosing among true, false, null, a
 * flipped Boolean, or a flag set through StateUpdates.setFlag.
 */
package ui.actions

import androidx.compose.runtime.MutableState
import conversation.StateUpdates

public class MutableStateSetter(
    public val state: MutableState<Any?>,
    public val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
        state.value = true
            }
            1 -> state.value = false
            // Kind 2 casts the current value, so a null or non-Boolean state throws.
            2 -> state.value = !(state.value as Boolean)
            3 -> state.value = false
            4 -> state.value = false
            5 -> state.value = null
            6 -> state.value = null
            7 -> state.value = null
            8 -> StateUpdates.setFlag(state, true)
            else -> StateUpdates.setFlag(state, false)
        }
    }
}
