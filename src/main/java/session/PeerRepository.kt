package session

import app.torneno.shared.pairing.inband.PendingPairingRecord
import pairing.PairingCoordinator
import prekey.PeerRepository as SessionFiles

/** What the pairing and contact screens do with a peer's pending invite, reply and session. */
class PeerRepository(private val pairing: PairingCoordinator, private val sessions: SessionFiles) {
    suspend fun find(pairingId: String): PendingPairingRecord? = pairing.findPendingPairing(pairingId)

    /** Drops an invite that was never shared or shown. */
    suspend fun discard(pairingId: String) = pairing.discardUnsharedPairing(pairingId)

    /** Records that an invite ([kind] "invite", by pairing id) or a reply (by peer fingerprint) was shared. */
    suspend fun markShared(kind: String, id: String) {
        if (kind == "invite") pairing.markInviteShared(id) else pairing.markResponseShared(id)
    }

    suspend fun deleteSession(peerLabel: String) = sessions.deleteSession(peerLabel)

    suspend fun forgetPeer(peerLabel: String) = deleteSession(peerLabel)
}
