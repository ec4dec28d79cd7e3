/*
 * Runs one of several two-argument suspending operations chosen by kind: a contact or asset
 * lookup, or applying a suspend function and emitting its result into a flow collector.
 */
package app.torneno.account

import app.chat.dao.ContactLookup
import app.torneno.account.AppContainer
import kotlinx.coroutines.flow.FlowCollector

/** Suspend lambdas of two arguments over several receivers, selected by [kind]. */
internal class SuspendInvokeAdapter(
    private val kind: Int,
    private val receiver: Any
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            0 -> (receiver as ContactLookup).lookup(p1 as String, p2 as List<String>)
            1 -> {
                val collector = p1 as FlowCollector<Any?>
                val value = (receiver as suspend (Any?) -> Any?)(p2)
                // emit suspends until the collector accepts the value, and the branch returns
                // Unit.
                collector.emit(value)
            }

            2 -> {
                val collector = p1 as FlowCollector<Any?>
                // The array must hold at least five elements or indexing throws, and any extra
                // elements are ignored.
                val args = p2 as Array<Any?>
                val value = (receiver as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?)(
                    args[0], args[1], args[2], args[3], args[4]
                )
                collector.emit(value)
            }

            else -> (receiver as AppContainer).assets.lookupByAssetId(p1 as String, p2 as String)
        }
}
