package app.actions

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.actions.DeleteInviteCoroutine

class DeleteInviteAction(
    private val scope: CoroutineScope,
    private val selected: MutableState<Any?>,
    private val action: DeleteInviteCoroutine,
    private val inviteId: String,
    private val snackbarHostState: SnackbarHostState,
    private val failureText: String,
) : () -> Unit {
    override operator fun invoke() {
        // Cleared before launching, so the confirm dialog closes at once rather than after the
        // action finishes.
        selected.value = null
        // Cancelling the scope cancels both the action and any pending snackbar.
        scope.launch {
            // Shows the snackbar text only when the action reports failure
            if (!this@DeleteInviteAction.action(this@DeleteInviteAction.inviteId)) {
                // Suspends until the snackbar is dismissed or times out.
                snackbarHostState.showSnackbar(failureText)
            }
        }
    }
}
