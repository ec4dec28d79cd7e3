/*
 * Mode 0 sets sheetPresentedAtMillis only while it is still null, so the first time is kept; any
 * other mode overwrites updatedAtMillis.
 */
package pairing

import app.torneno.shared.pairing.inband.PendingPairingRecord

internal class PairingRecordUpdater(
    private val timestampMillis: Long,
    private val mode: Int,
) : (PendingPairingRecord) -> PendingPairingRecord {
    override fun invoke(it: PendingPairingRecord): PendingPairingRecord = when (mode) {
        0 -> it.copy(sheetPresentedAtMillis = it.sheetPresentedAtMillis ?: timestampMillis)
        else -> it.copy(updatedAtMillis = timestampMillis)
    }
}
