package ui.actions

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import app.torneno.account.AppContainer
import kotlinx.coroutines.CancellationException

/** Deletes the given invite; failures are logged and reported as false. */
public class DeleteInviteCoroutine(
    public val scope: AnimatedContentScope,
    public val appHolder: AppContainer,
) : suspend (String) -> Boolean {
    override suspend fun invoke(inviteId: String): Boolean {
        // runCatching also catches CancellationException, which is rethrown so a cancelled
        // delete still cancels its caller.
        val result = runCatching {
            appHolder.pairingRepository.deleteInvite(inviteId)
            Unit
        }
        val error = result.exceptionOrNull()
        if (error is CancellationException) throw error
        if (error != null) {
            Log.w("Torneno", "deleteInvite failed", error)
        }
        return result.isSuccess
    }
}

/** The contacts tab's delete-invite action: the same job under the name its caller uses. */
typealias ContactSuspendBlock = DeleteInviteCoroutine
