/*
 * Discards the unshared pending pairing for the given pairing id through the owner's pairing
 * component.
 */
package app.pairing

class ClearInviteAction(
    private val owner: InviteViewModel,
    private val pairingId: String,
) {
    suspend fun run() {
        owner.pairing.discardUnsharedPairing(pairingId)
    }
}
