/*
 * Each invoke returns a new, independent MutableState, so the shared nullState and falseState
 * instances can be handed out as factories without sharing state.
 */
package ui.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 创建初始 MutableState：kind 0 初值为 null，其余 kind 初值为 false。
 */
class StateFactory(val kind: Int) : () -> MutableState<*> {
    override fun invoke(): MutableState<*> = when (kind) {
        0 -> mutableStateOf(null)
        else -> mutableStateOf(false)
    }

    companion object {
        @JvmField
        val nullState = StateFactory(0)

        @JvmField
        val falseState = StateFactory(1)
    }
}
