package prekey

import session.SessionStateDao
import uniffi.torneno.Session

/**
 * Keeps the session of each paired peer in session_state under the peer's label (the name its
 * thread goes by). Saving takes the session over: its state is stored and the native session
 * closed.
 */
class PeerRepository(private val sessions: SessionStateDao) {
    /** [contactId] names the contact the session belongs to; the session is stored under [peerLabel]. */
    suspend fun saveSession(peerLabel: String, session: Session, contactId: String) {
        val state = session.use { it.serializeState() }
        sessions.upsert(peerLabel, state)
    }

    suspend fun savePeer(peerLabel: String, session: Session, contactId: String) = saveSession(peerLabel, session, contactId)

    suspend fun deleteSession(peerLabel: String) = sessions.deleteForPeer(peerLabel)
}
