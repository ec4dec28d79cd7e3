package app.actions

import pairing.PendingItem

/**
 * [previous] first; on a tie, the key of [mode]: 1 the id, 2 the newest first.
 */
class ChainedOrder(private val previous: Comparator<in PendingItem>, private val mode: Int) : Comparator<PendingItem> {
    override fun compare(a: PendingItem, b: PendingItem): Int {
        val first = previous.compare(a, b)
        if (first != 0) return first
        return if (mode == 1) a.id.compareTo(b.id) else b.createdAtMillis.compareTo(a.createdAtMillis)
    }
}
