/*
 * Processes pasted text on the view model's intake dispatcher and turns the outcome into a
 * navigation event or an error toast. Any ordinary exception from processing becomes a SAVE_FAILED
 * error outcome, so the dispatch below still runs.
 */
package app.chat

import android.util.Log
import app.intake.AlreadyInThread
import app.intake.ErrorKind
import app.intake.ErrorOutcome
import app.intake.IntakeOutcome
import app.intake.OpenThread
import app.intake.Pairing
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal class PastedMessageIntake(
    private val viewModel: ChatViewModel,
    private val pastedText: String,
) {

    suspend fun run() {
        val outcome: IntakeOutcome = try {
            withContext(viewModel.intakeDispatcher) {
                ProcessPastedText(viewModel, pastedText)()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only the exception's class name is logged, not its message.
            Log.e("ConversationViewModel", "pasted message intake failed: ${e.javaClass.simpleName}")
            ErrorOutcome(ErrorKind.SAVE_FAILED)
        }

        when (outcome) {
            is OpenThread -> if (outcome.peerUsername != viewModel.conversationId) {
                viewModel.navChannel.trySend(NavigateToThread(outcome.peerUsername))
            }
            is AlreadyInThread -> if (outcome.peerUsername != viewModel.conversationId) {
                viewModel.navChannel.trySend(NavigateToThread(outcome.peerUsername))
            }
            is Pairing -> viewModel.navChannel.trySend(OpenWizard(outcome.wire))
            is ErrorOutcome -> viewModel.errorState.value = ToastMessage(outcome.kind.messageRes)
            else -> Unit
        }
    }
}
