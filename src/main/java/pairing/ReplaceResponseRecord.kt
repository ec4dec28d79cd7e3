package pairing

import app.torneno.shared.pairing.inband.PairingResponseRecord

/**
 * Drops any existing response for the record's fingerprint, then appends the record.
 */
internal class ReplaceResponseRecord(
    private val replacement: PairingResponseRecord,
) {
    suspend operator fun invoke(responses: List<PairingResponseRecord>): List<PairingResponseRecord> {
        val filtered = responses.filterNot { it.fingerprintHex == replacement.fingerprintHex }
        // The replacement always ends up last, so re-adding a fingerprint moves it to the end.
        return filtered + replacement
    }
}
