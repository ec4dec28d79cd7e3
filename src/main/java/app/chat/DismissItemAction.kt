/*
 * Turns a row action into a no-argument callback: each call sets dismissed to false and then hands
 * the stored ThreadRow to onProceed, whatever kind holds.
 */
package app.chat

import androidx.compose.runtime.MutableState

internal class DismissItemAction(
    private val onProceed: ResultActionHandler,
    private val item: ThreadRow,
    private val dismissed: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                inProgressStates
                // The flag is cleared before the handler runs, so the handler already sees the
                // dismissed state as false.
                dismissed.value = false
                onProceed.invoke(item)
            }
            else -> {
                inProgressStates
                dismissed.value = false
                onProceed.invoke(item)
            }
        }
    }
}
