/*
 * Delegates a pending-pairing lookup by pairing id to the owner's pairing.
 */
package app.pairing

class FindPendingPairingCoroutine(
    private val owner: InviteViewModel,
    private val pairingId: String,
) {
    suspend fun run() = owner.pairing.findPendingByPairingId(pairingId)
}
