/*
 * Enumerates untyped two-argument operations, one per constant, each called through invoke. Every
 * body casts its Any arguments, so a wrong outer type throws ClassCastException, and generic
 * element types are not checked at runtime.
 */
package app.pairing

import app.torneno.records.filterActive
import app.torneno.shared.pairing.inband.PendingPairingRecord

/**
 * Two-argument merge steps: counting other active pending records, and joining sets or maps.
 */
internal enum class CollectionMergeOperation {
    SeedAccepted {
        override suspend fun invoke(left: Any, right: Any): Any {
            val existing = left as List<PendingPairingRecord>
            val invitePairingId = right as String
            val now = System.currentTimeMillis()
            // Counts the records still active at the current clock time, leaving out the invite's
            // own pairing id. For example, three active records with one matching the id give 2.
            return existing.filterActive(now).count { it.pairingId != invitePairingId }
        }
    },
    Union {
        override suspend fun invoke(left: Any, right: Any): Any {
            // Set union, so an element present in both sets appears once.
            return (left as Set<Any>) + (right as Set<Any>)
        }
    },
    ItsOwnKey {
        override suspend fun invoke(left: Any, right: Any): Any {
            // Map plus favours the right side, so on a duplicate key the right map's value
            // replaces the left's.
            return (left as Map<Any, Any>) + (right as Map<Any, Any>)
        }
    },
    ;

    abstract suspend operator fun invoke(left: Any, right: Any): Any
}
