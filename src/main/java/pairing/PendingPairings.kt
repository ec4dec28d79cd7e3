package pairing

import app.torneno.shared.pairing.inband.PendingPairingRecord

typealias PendingPairingRepository = PendingPairingStore
typealias PendingStatus = PendingKind

suspend fun PendingPairingStore.list(): List<PendingPairingRecord> = snapshot()
suspend fun PendingPairingStore.insert(record: PendingPairingRecord) = appendRecord(record)
suspend fun PendingPairingStore.delete(pairingId: String) = remove(pairingId)
suspend fun PendingPairingStore.ensureLoaded() = ensureMigrated()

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
