package app.schedule

import app.torneno.shared.pairing.inband.PairingResponseRecord
import app.torneno.shared.pairing.inband.PendingPairingRecord

/** Pending pairings go stale 30 days after they were made, as the contact list shows them. */
private const val STALE_AFTER_MILLIS = 2592000000L

/** The pending invites and responses among [items] that are not stale at [nowMillis]. */
fun activeAt(items: List<*>, nowMillis: Long): List<*> = items.filter {
    val createdAt = when (it) {
        is PendingPairingRecord -> it.createdAtMillis
        is PairingResponseRecord -> it.createdAtMillis
        else -> return@filter false
    }
    nowMillis - createdAt <= STALE_AFTER_MILLIS
}
