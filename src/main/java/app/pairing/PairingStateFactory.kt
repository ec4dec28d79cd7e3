/*
 * Holds lambdas that create new Compose mutable states, either an empty string or a false flag,
 * for use as initial values.
 */
package app.pairing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Initial-value factories for the wizard's remembered states.
private object PairingStateFactory {
    val emptyTextState: () -> MutableState<String> = { mutableStateOf("") }
    val falseFlagState: () -> MutableState<Boolean> = { mutableStateOf(false) }
    /**
     * Each call to any of these lambdas builds a new state object, so two callers never share one.
     */
    val anotherFalseFlagState: () -> MutableState<Boolean> = { mutableStateOf(false) }
    val anotherEmptyTextState: () -> MutableState<String> = { mutableStateOf("") }
}
