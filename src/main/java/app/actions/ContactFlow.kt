@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.actions

import app.pairing.ResultCollector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * One [Flow] shared by several call sites, selected by [kind]. [sources] is the upstream flow (or
 * the array of flows to combine) and [transform] the extra value the kind works with.
 */
class ContactFlow(val kind: Int, val sources: Any, val transform: Any) : Flow<Any?> {

    /**
     * Fixes kind 3, which combines exactly two flows with a two-argument transform.
     */
    constructor(flows: Array<Flow<Any?>>, transform: suspend (Any?, Any?) -> Any?) : this(3, flows, transform)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Kind 0 needs transform to be the ContactDetailsViewModel whose fingerprint is matched.
            0 -> (sources as Flow<Any?>).collect(ContactFlowCollector(0, collector, transform as ContactDetailsViewModel))
            1 -> (sources as Flow<Any?>).collect(ContactFlowCollector(Ref.BooleanRef(), collector, 6))
            2 -> {
                val outer = ContactFlowCollector(4, collector, transform)
                try { (sources as Flow<Any?>).collect(outer) } catch (e: AbortFlowException) {
                    // Only the abort raised by this collector ends the flow quietly.
                    if (e.owner !== outer) throw e
                }
            }
            3 -> {
                val flows = sources as Array<Flow<Any?>>
                // Only the first two flows are used; any further entries are ignored.
                combine(flows[0], flows[1], transform as suspend (Any?, Any?) -> Any?)
                    .collect(collector)
            }
            else -> combine(*(sources as Array<Flow<Any?>>)) { arr -> (transform as suspend (Array<Any?>) -> Any?)(arr) }
                .collect(collector)
        }
    }
}
