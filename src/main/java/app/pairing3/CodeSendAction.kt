/*
 * Callable wrapper that forwards a code string to pairingRepository.sendCode and suspends for that
 * call.
 */
package app.pairing3

import app.torneno.account.AppContainer

/** 把 code 内容交给 pairingRepository.sendCode。 */
class CodeSendAction(private val repo: AppContainer) {
    suspend operator fun invoke(content: String) {
        repo.pairingRepository.sendCode(content)
    }
}
