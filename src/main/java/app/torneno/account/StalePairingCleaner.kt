/*
 * Delegates one expiry pass to the pairing coordinator, and exceptions reach the caller.
 */
package app.torneno.account

import pairing.PairingCoordinator

/** 让 PairingCoordinator 清理过期的配对。 */
class StalePairingCleaner(private val runner: PairingCoordinator) {
    suspend fun runWork() {
        runner.expireStalePairings()
    }
}
