/*
 * Looks up the pending pairing record by the request's pairing id; PendingPairingFetchJob treats a
 * null result as not-found.
 */
package app.pairing

import app.torneno.shared.pairing.inband.PendingPairingRecord

internal class PairingRecordLoadJob(
    private val model: InviteViewModel,
    private val request: Mode.PairingRecord,
) {
    suspend fun run(): PendingPairingRecord? =
        model.pairing.findPendingByPairingId(request.pairingId)
}
