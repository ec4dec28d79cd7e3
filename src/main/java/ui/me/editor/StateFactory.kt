/*
 * Creates a fresh MutableState on each call, with kind choosing its initial value: null for 0,
 * false for 1, and an empty TextFieldValue for any other kind.
 */
package ui.me.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

class StateFactory private constructor(private val kind: Int) : () -> MutableState<*> {
    override fun invoke(): MutableState<*> {
        return when (kind) {
            0 -> mutableStateOf<Any?>(null)
            1 -> mutableStateOf(false)
            else -> mutableStateOf(TextFieldValue(""))
        }
    }

    /**
     * The private constructor limits instances to these three shared factories.
     */
    companion object {
        val nullState = StateFactory(0)
        val falseState = StateFactory(1)
        val emptyTextState = StateFactory(2)
    }
}
