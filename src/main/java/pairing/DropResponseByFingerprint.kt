/*
 * Removes all responses with the given fingerprint and keeps the rest in order; with no match the
 * list stays equal.
 */
package pairing

import app.torneno.shared.pairing.inband.PairingResponseRecord

internal class DropResponseByFingerprint(private val fingerprint: String) {
    suspend operator fun invoke(responses: List<PairingResponseRecord>): List<PairingResponseRecord> {
        return responses.filterNot { it.fingerprintHex == fingerprint }
    }
}
