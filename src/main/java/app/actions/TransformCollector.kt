package app.actions

import app.torneno.shared.model.Contact
import app.torneno.shared.model.ContactListSnapshot
import app.messages.DeliveryRecord
import app.chat.dao.MediaPartCount as KeyedCount
import pairing.PendingItem as PendingRequest
import pairing.PendingKind
import app.schedule.activeAt
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector 包装：把上游 emit 的值经 [transform] 变换后再转发给 [downstream]。
 */
class TransformCollector<T, R>(
    private val downstream: FlowCollector<R>,
    private val transform: (T) -> R,
) : FlowCollector<T> {
    /**
     * The transform picked by [mode], as IndexedTransformFlow builds it (index + 3): 3 the contacts
     * of a snapshot, 4 the media counts by message, 5 the active pending pairings, 6 the pending
     * delivery keys; any other mode passes values on unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(downstream: FlowCollector<R>, mode: Int) : this(downstream, { value: T ->
        when (mode) {
            3 -> snapshotContacts(value as ContactListSnapshot)
            4 -> countsByKey(value as List<KeyedCount>)
            5 -> activeCount(value as List<*>)
            6 -> pendingDeliveryKeys(value as List<DeliveryRecord>)
            else -> value
        } as R
    })

    /**
     * transform runs inside the upstream emit call, so values keep their order and map one to one.
     * If transform throws, the exception reaches the upstream emitter and nothing goes downstream.
     */
    override suspend fun emit(value: T) {
        downstream.emit(transform(value))
    }
}

/** 响应尚未发出且未被忽略的请求数。 */
internal fun unsentResponseCount(items: List<PendingRequest>): Int =
    items.count { it.kind == PendingKind.ResponseUnsent && !it.isStale }

/** 以 fingerprint 为键索引联系人。 */
internal fun contactsByFingerprint(contacts: List<Contact>): Map<String, Contact> =
    contacts.associateBy { it.fingerprintHex }

internal fun snapshotContacts(snapshot: ContactListSnapshot): List<Contact> = snapshot.contacts

/**
 * With duplicate keys the later entry wins: [("a",1), ("a",3)] gives {"a": 3}. An empty list gives
 * an empty map.
 */
internal fun countsByKey(entries: List<KeyedCount>): Map<String, Int> =
    entries.associateBy({ it.messageId }, { it.count })

/** 当前时刻仍然有效的条目数。 */
internal fun activeCount(items: List<*>): Int =
    activeAt(items, System.currentTimeMillis()).size

/** 状态为 "pending" 且 kind 为 1 或 2 的记录，键为 "messageId:target"。 */
internal fun pendingDeliveryKeys(records: List<DeliveryRecord>): Set<String> =
    records.filter { it.status == "pending" && (it.kind == 1 || it.kind == 2) }
        .map { "${it.messageId}:${it.target}" }
        .toSet()
