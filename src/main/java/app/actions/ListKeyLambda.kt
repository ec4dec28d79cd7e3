/*
 * Turns a lazy-list index into a key or content type by variant. The index may be any Number and
 * is truncated by toInt.
 */
package app.actions

import app.torneno.shared.model.Contact
import pairing.PendingItem

class ListKeyLambda(
    private val variant: Int,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = when (variant) {
        // The prefix keeps pending keys apart from the fixed "add", "pending-header" and "empty"
        // keys.
        0 -> "pending-" + (items[(index as Number).toInt()] as PendingItem).id
        2 -> (items[(index as Number).toInt()] as Contact).fingerprintHex
        8 -> (items[(index as Number).toInt()] as Contact).username
        else -> {
            // Content type: none, the index is still looked up
            items[(index as Number).toInt()]
            null
        }
    }
}
