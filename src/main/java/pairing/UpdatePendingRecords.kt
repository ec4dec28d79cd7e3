/*
 * Maps over the pending records, putting the updater's result (for example a PairingRecordUpdater)
 * in place of matching rows and keeping the rest in their order.
 */
package pairing

import app.torneno.shared.pairing.inband.PendingPairingRecord

/** Applies [updater] to the rows whose id is [pairingId]. */
internal class UpdatePendingRecords(
    private val pairingId: String,
    private val updater: (PendingPairingRecord) -> PendingPairingRecord,
) {
    suspend operator fun invoke(records: List<PendingPairingRecord>): List<PendingPairingRecord> {
        return records.map {
            if (it.pairingId == pairingId) {
                updater(it)
            } else {
                it
            }
        }
    }
}
