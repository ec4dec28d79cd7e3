package app.torneno.account

import pairing.PairingCoordinator

/** Suspend lambda (String) -> Unit calling [PairingCoordinator.refreshInvite]. */
internal class ShareTextSuspendLambda(private val dao: PairingCoordinator) {
    /**
     * Exceptions from refreshInvite reach the caller unchanged.
     */
    suspend fun invoke(p1: String) {
        dao.refreshInvite(p1)
    }
}
