package pairing

import androidx.datastore.core.DataStore
import app.torneno.shared.pairing.inband.PendingPairingRecord
import kotlinx.coroutines.flow.Flow

typealias PendingPairingRepository = PairingCoordinator2
typealias PendingPairingStore = PairingCoordinator2
typealias PendingStatus = PendingKind

suspend fun PairingCoordinator2.list(): List<PendingPairingRecord> = snapshot()
suspend fun PairingCoordinator2.insert(record: PendingPairingRecord) = deliverRecord(record)
suspend fun PairingCoordinator2.delete(pairingId: String) = remove(pairingId)
suspend fun PairingCoordinator2.postMessage(pairingId: String) = remove(pairingId)
suspend fun PairingCoordinator2.ensureLoaded() = ensureMigrated()
val PairingCoordinator2.primaryScope: DataStore<List<PendingPairingRecord>> get() = initiatorSession
val <T> DataStore<T>.flow: Flow<T> get() = data

fun PairingWire.digestOf(wireText: String): String = inviteFingerprint(wireText)
fun PairingWire.payloadOf(wireText: String): ByteArray = payloadBytes(wireText)
fun PairingWire.kindOf(wireText: String): WireKind = wireKind(wireText)

/** Lets another part of the app see each pending record just before it is deleted. */
object PendingPairingHooks {
    @Volatile
    var listener: ((PendingPairingRecord) -> Unit)? = null

    fun onRemoved(record: PendingPairingRecord) {
        listener?.invoke(record)
    }
}

/** The two halves a pending row can stand for. */
enum class PendingKind { InviteAwaiting, ResponseUnsent }

val PendingItem.status: PendingKind get() = kind

/** Newest pending rows first. */
class PendingItemOrder : Comparator<PendingItem> {
    override fun compare(a: PendingItem, b: PendingItem): Int = b.createdAtMillis.compareTo(a.createdAtMillis)
}
