/*
 * Sets a shared Compose state to a value fixed by actionId each time it is invoked: most ids write
 * true or false, id 0 writes null and id 23 trims the current text.
 */
package app.actions

import androidx.compose.runtime.MutableState

class StateSetterAction(private val state: MutableState<Any?>, private val actionId: Int) : Function0<Unit> {
    override fun invoke() {
        // Ids above 28, and negative ids, take the else branch and write null, the same as id 0.
        when (actionId) {
            0 -> state.value = null
            1 -> state.value = true
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = true
            5 -> state.value = true
            6 -> state.value = true
            7 -> state.value = false
            8 -> state.value = false
            9 -> state.value = false
            10 -> state.value = false
            11 -> state.value = true
            12 -> state.value = true
            13 -> state.value = false
            14 -> state.value = false
            15 -> state.value = true
            16 -> state.value = false
            17 -> state.value = false
            18 -> state.value = true
            19 -> state.value = false
            20 -> state.value = true
            21 -> state.value = false
            22 -> state.value = true
            // Trims in place, so "  hi " becomes "hi"; a value that is not a String throws
            // ClassCastException.
            23 -> state.value = (state.value as String).trim()
            24 -> state.value = true
            25 -> state.value = false
            26 -> state.value = true
            27 -> state.value = false
            28 -> state.value = false
            else -> state.value = null
        }
    }
}
