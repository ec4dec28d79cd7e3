package app.pairing

import android.util.Log
import app.intake.AlreadyInThread
import app.intake.ErrorKind
import app.intake.ErrorOutcome
import app.intake.OpenThread
import app.intake.Pairing
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun InviteViewModel.intake( uri: String) {
        try {
            // processIntake runs on the IO dispatcher; the outcome is handled back on the
            // caller's context.
            when (val outcome = withContext(ioDispatcher) { processIntake(uri)}) {
                is OpenThread -> threadToOpenState.emit(outcome.peerUsername)
                is AlreadyInThread -> threadToOpenState.emit(outcome.peerUsername)
                is ErrorOutcome -> handleResult(InviteEvent(outcome.kind.messageRes, true))
                is Pairing -> resolveInvite(outcome.uri)
                // Other outcomes need nothing here.
                else -> Unit
            }
        } catch (e: CancellationException) {
            // Rethrown before the Throwable catch so cancelling the scope is not reported as an
            // intake failure.
            throw e
        } catch (t: Throwable) {
            // Log the failure class and report the intake as incomplete.
            Log.w("Torneno", "intake failed: ${t.javaClass.simpleName}")
            handleResult(InviteEvent(ErrorKind.INCOMPLETE.messageRes, false))
        } finally {
            // Release the in-flight latch on every exit.
            inviteSubmitted = false
        }

}
