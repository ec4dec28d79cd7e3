/*
 * Reports whether any pairing in the ready store is still active right now.
 */
package app.torneno.account

import pairing.PendingPairingStore
import util.activePairings

internal class HasActivePairingsCheck(private val pairingStore: PendingPairingStore) {
    suspend fun invoke(): Boolean =
        activePairings(pairingStore.awaitReady(), System.currentTimeMillis())
            .isNotEmpty()
}
