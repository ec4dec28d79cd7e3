package app.actions

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.actions.DeleteInviteCoroutine

class SnackbarLaunchLambda(
    private val scope: CoroutineScope,
    private val errorState: MutableState<Any?>,
    private val action: DeleteInviteCoroutine,
    private val message: String,
    private val snackbarHostState: SnackbarHostState,
    private val actionLabel: String,
) : () -> Unit {
    override operator fun invoke() {
        // Cleared before launching, so the old error goes away at once rather than after the
        // action finishes.
        errorState.value = null
        // Cancelling the scope cancels both the action and any pending snackbar.
        scope.launch {
            // Shows the snackbar text only when the action reports failure
            if (!this@SnackbarLaunchLambda.action(this@SnackbarLaunchLambda.message)) {
                // Suspends until the snackbar is dismissed or times out.
                snackbarHostState.showSnackbar(actionLabel)
            }
        }
    }
}
