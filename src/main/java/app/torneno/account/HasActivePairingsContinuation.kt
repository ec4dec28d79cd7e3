package app.torneno.account

import pairing.PairingCoordinator2
import util.activePairings

internal class HasActivePairingsContinuation(private val pairingStore: PairingCoordinator2) {
    /**
     * Waits for the store, then filters pairings against the current wall-clock time.
     */
    suspend fun invoke(): Boolean =
        activePairings(pairingStore.awaitReady(), System.currentTimeMillis())
            .isNotEmpty()
}
