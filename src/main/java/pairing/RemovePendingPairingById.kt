package pairing

import app.torneno.shared.pairing.inband.PendingPairingRecord

/**
 * Removes every pending pairing row whose id matches.
 */
internal class RemovePendingPairingById(private val pairingId: String) {
    /**
     * If no id matches, the same rows come back in order.
     */
    suspend operator fun invoke(records: List<PendingPairingRecord>): List<PendingPairingRecord> =
        records.filterNot { it.pairingId == pairingId }
}
