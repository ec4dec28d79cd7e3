/*
 * Lets callers set a Boolean flag in untyped Compose state.
 */
package conversation

import androidx.compose.runtime.MutableState

object StateUpdates {
    /**
     * Writing value notifies the composables that read this state.
     */
    fun setFlag(state: MutableState<Any?>, value: Boolean) {
        state.value = value
    }
}
