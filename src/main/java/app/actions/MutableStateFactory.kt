/*
 * Each invocation creates a new, separate Compose mutable state that starts out holding null.
 */
package app.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object MutableStateFactory : Function0<MutableState<Any?>> {
    override fun invoke(): MutableState<Any?> = mutableStateOf(null)
}
