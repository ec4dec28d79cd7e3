/*
 * Sets lastSharedAtMillis to the given time on every response whose fingerprint matches, leaving
 * other entries and the list order unchanged.
 */
package pairing

import app.torneno.shared.pairing.inband.PairingResponseRecord

internal class ResponseTimestampUpdater(
    private val fingerprint: String,
    private val timestampMillis: Long,
) {
    suspend operator fun invoke(responses: List<PairingResponseRecord>): List<PairingResponseRecord> {
        return responses.map {
            if (it.fingerprintHex == fingerprint) {
                it.copy(lastSharedAtMillis = timestampMillis)
            } else {
                it
            }
        }
    }
}
