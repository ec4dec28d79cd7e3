/*
 * Deletes one pending pairing record by its id, but only after the coordinator's ready gate has
 * opened.
 */
package pairing

import app.torneno.shared.pairing.inband.PendingPairingRecord
import kotlinx.coroutines.CoroutineScope

internal class DeletePendingPairing(
    private val coordinator: PairingCoordinator,
    private val record: PendingPairingRecord,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // If the await throws, delete is never called.
        coordinator.readyGate.await()
        coordinator.pendingRepository.delete(record.pairingId)
    }
}
