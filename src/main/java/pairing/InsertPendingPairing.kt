/*
 * Appends the record unless its pairingId is already present, in which case the list is returned
 * unchanged.
 */
package pairing

import app.torneno.shared.pairing.inband.PendingPairingRecord

internal class InsertPendingPairing(private val record: PendingPairingRecord) {
    suspend operator fun invoke(records: List<PendingPairingRecord>): List<PendingPairingRecord> {
        return if (records.any { it.pairingId == record.pairingId }) {
            records
        } else {
            // ConfirmPairing treats this empty note as absent.
            records + record.copy(
                note = "",
                updatedAtMillis = record.createdAtMillis,
            )
        }
    }
}
