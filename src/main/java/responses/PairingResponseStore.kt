package responses

import androidx.datastore.core.DataStore
import app.torneno.shared.pairing.inband.PairingResponseRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import pairing.DropResponseByFingerprint
import pairing.ReplaceResponseRecord
import pairing.ResponseTimestampUpdater
import pairing.ValueSupplier

/**
 * The replies this side sent to invites it accepted, one per peer fingerprint, kept so a repeated
 * paste of the same invite gives the same reply and an unsent reply can be shared again.
 */
class PairingResponseStore(private val store: DataStore<List<PairingResponseRecord>>) {
    val responses: Flow<List<PairingResponseRecord>> get() = store.data

    /** Lets callers group writes: `repo.write { it.insert(record) }`. */
    val repo: PairingResponseStore get() = this

    suspend fun findByInviteDigest(inviteDigest: String): PairingResponseRecord? =
        store.data.first().firstOrNull { it.inviteDigest == inviteDigest }

    suspend fun findByFingerprint(fingerprintHex: String): PairingResponseRecord? =
        store.data.first().firstOrNull { it.fingerprintHex == fingerprintHex }

    /** A pending reply row is keyed by the peer's fingerprint. */
    suspend fun findPendingByPairingId(id: String) = findByFingerprint(id)
    suspend fun fetch(fingerprintHex: String) = findByFingerprint(fingerprintHex)
    suspend fun lookupInvite(fingerprintHex: String) = findByFingerprint(fingerprintHex)

    suspend fun save(inviteDigest: String, fingerprintHex: String, responseWire: String) =
        insert(PairingResponseRecord(fingerprintHex, responseWire, inviteDigest, ValueSupplier.SystemClock()))

    suspend fun insert(record: PairingResponseRecord) {
        store.updateData { ReplaceResponseRecord(record)(it) }
    }

    suspend fun write(block: suspend (PairingResponseStore) -> Unit) = block(this)

    suspend fun deleteByFingerprint(fingerprintHex: String) {
        store.updateData { DropResponseByFingerprint(fingerprintHex)(it) }
    }

    suspend fun dropInvite(fingerprintHex: String) = deleteByFingerprint(fingerprintHex)
    suspend fun forget(fingerprintHex: String) = deleteByFingerprint(fingerprintHex)

    suspend fun markShared(fingerprintHex: String, nowMillis: Long) {
        store.updateData { ResponseTimestampUpdater(fingerprintHex, nowMillis)(it) }
    }

    suspend fun clear() {
        store.updateData { emptyList() }
    }
}
