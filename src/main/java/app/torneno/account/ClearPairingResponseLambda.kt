package app.torneno.account

import pairing.PairingCoordinator

/** Suspend lambda (String) -> Unit calling [PairingCoordinator.clearPairingResponse]. */
internal class ClearPairingResponseLambda(private val dao: PairingCoordinator) {
    /**
     * Exceptions from clearPairingResponse reach the caller unchanged.
     */
    suspend fun invoke(p1: String) {
        dao.clearPairingResponse(p1)
    }
}
