/*
 * Callable wrapper that passes an invite string to pairingRepository.sendInvite and suspends while
 * that call runs.
 */
package app.pairing3

import app.torneno.account.AppContainer

/** 把 invite 内容交给 pairingRepository.sendInvite。 */
class InviteSendAction(private val repo: AppContainer) {
    suspend operator fun invoke(content: String) {
        repo.pairingRepository.sendInvite(content)
    }
}
