/*
 * Turns a pasted share token into navigation: pasteIntake resolves it, and the outcome picks
 * between opening a thread, opening pairing, a Toast or setting the error state. SubmitTask
 * carries the same arguments so the call can be handed to a coroutine launch as a block.
 */
package ui.actions

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.torneno.account.AppContainer
import app.torneno.android.R
import navigation.Destinations
import navigation.pasteIntake
import app.intake.AlreadyInThread
import app.intake.ErrorKind
import app.intake.ErrorOutcome
import intake.NewThread
import app.intake.Pairing

// Pastes a share token and routes to the thread or pairing it resolves to;
// errors without a Toast go to [state].
suspend fun submitTask(
    container: AppContainer,
    token: String,
    navigationController: androidx.navigation.NavController,
    context: Context,
    state: MutableState<ErrorKind?>,
) {
    when (val outcome = pasteIntake(container, token)) {
        is NewThread -> Destinations.openThread(navigationController, outcome.peerUsername)
        is AlreadyInThread -> {
            // An already known peer still lands in its thread; the Toast only tells the user that
            // no new thread was made.
            Toast.makeText(context, R.string.cc_add_already, Toast.LENGTH_SHORT).show()
            Destinations.openThread(navigationController, outcome.peerUsername)
        }
        is Pairing -> Destinations.openPairing(navigationController, outcome.wire)
        is ErrorOutcome -> when (outcome.kind) {
            ErrorKind.INVALID -> Toast.makeText(context, R.string.cc_invalid_share, Toast.LENGTH_SHORT).show()
            // Save failure alone uses LENGTH_LONG; neither Toast kind writes state, and state is
            // never cleared here, so it keeps its previous value.
            ErrorKind.SAVE_FAILED -> Toast.makeText(context, R.string.cc_save_failed, Toast.LENGTH_LONG).show()
            else -> state.value = outcome.kind
        }
    }
}

/** [submitTask] as a coroutine block for a launch. */
class SubmitTask(
    val container: AppContainer,
    val token: String,
    val navigationController: androidx.navigation.NavController,
    val context: Context,
    val state: MutableState<ErrorKind?>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = submitTask(container, token, navigationController, context, state)
}
