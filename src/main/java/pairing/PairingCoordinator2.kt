package pairing

import app.torneno.shared.pairing.inband.PendingPairingRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import androidx.datastore.core.DataStore

class PairingCoordinator2(
    val initiatorSession: DataStore<List<PendingPairingRecord>>,
    val responderSession: DataStore<PendingPairingRecord?>,
) {
    val mutex = Mutex()

    // Set once the single record held by responderSession has been moved over.
    var closed = false

    /**
     * Migration runs each time collection starts, before any value is emitted.
     */
    val sequencer: Flow<List<PendingPairingRecord>> = flow {
        ensureMigrated()
        emitAll(initiatorSession.data)
    }

    suspend fun snapshot(): List<PendingPairingRecord> {
        ensureMigrated()
        return initiatorSession.data.first()
    }

    suspend fun awaitReady(): List<PendingPairingRecord> = snapshot()

    suspend fun deliverRecord(r: PendingPairingRecord) {
        ensureMigrated()
        initiatorSession.updateData { records -> records + r }
    }

    // Moves a record left in responderSession into initiatorSession, then clears it; runs once.
    suspend fun ensureMigrated() {
        // The lock stops concurrent first callers from both reading and appending the same record.
        mutex.withLock {
            if (closed) return
            val record = responderSession.data.first()
            // Append before clearing, so a failure between the two writes leaves the record in
            // responderSession instead of dropping it.
            if (record != null) {
                initiatorSession.updateData { records -> records + record }
                responderSession.updateData { null }
            }
            // This is set even when no record was found, so later calls skip the read.
            closed = true
        }
    }

    suspend fun remove(id: String) {
        ensureMigrated()
        initiatorSession.updateData { records -> records.filterNot { it.id == id } }
    }

    suspend fun update(id: String, transform: (PendingPairingRecord) -> PendingPairingRecord) {
        ensureMigrated()
        initiatorSession.updateData { records ->
            records.map { if (it.id == id) transform(it) else it }
        }
    }
}
