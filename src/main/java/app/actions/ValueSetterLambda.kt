package app.actions

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import app.chat.ChatOption

class ValueSetterLambda(
    private val variant: Int,
    private val state: MutableState<Any?>,
) : (Any?) -> Unit {

    /** The same setter with the state first, as the name field builds it. */
    @Suppress("UNCHECKED_CAST")
    constructor(state: MutableState<*>, variant: Int) : this(variant, state as MutableState<Any?>)

    /**
     * Variant 6 ignores its argument, and variant 7 only ever sets true, on false input.
     */
    override operator fun invoke(p1: Any?) {
        when (variant) {
            0, 1, 4, 5, 9, 10 -> state.value = p1 as String
            2, 3 -> {
                val next = p1 as TextFieldValue
                val composing = next.composition != null
                // Replace the text only when not composing and sanitizing changed it
                val sanitized = if (composing) null else next.text.sanitize().takeUnless { it == next.text }
                // The caret moves to the end because the old selection may not fit the shorter
                // sanitized text.
                state.value = sanitized?.let { TextFieldValue(it, TextRange(it.length)) } ?: next
            }
            6 -> state.value = true
            7 -> if (!(p1 as Boolean)) state.value = true
            8 -> state.value = p1 as ChatOption
            else -> state.value = p1 as IntSize
        }
    }
}

/** Name input as it may be typed: control characters (line breaks, tabs) are dropped. */
internal fun String.sanitize(): String = filterNot { Character.isISOControl(it) }
