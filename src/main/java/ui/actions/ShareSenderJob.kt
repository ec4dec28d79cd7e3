package ui.actions

import android.content.Context
import app.pairing.ShareSender
import app.torneno.account.AppContainer
import kotlinx.coroutines.CoroutineScope

/** Shares a contact's pairing response [wire] again, as resendPending does for a pending one. */
class ShareSenderJob(
    val context: Context,
    val repository: AppContainer,
    val wire: String,
    val label: String,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ShareSender.send(
            context, repository.configRepository.config.value.shareSite, wire,
            true, repository.myProfile.identity.value, "response", label,
        )
    }
}
