package pairing

import app.torneno.shared.pairing.inband.PendingPairingRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import androidx.datastore.core.DataStore

class PendingPairingStore(
    val recordsStore: DataStore<List<PendingPairingRecord>>,
    val legacyRecordStore: DataStore<PendingPairingRecord?>,
) {
    val mutex = Mutex()

    // Set once the single record held by legacyRecordStore has been moved over.
    var migrated = false

    /**
     * Migration runs each time collection starts, before any value is emitted.
     */
    val pendingRecords: Flow<List<PendingPairingRecord>> = flow {
        ensureMigrated()
        emitAll(recordsStore.data)
    }

    suspend fun snapshot(): List<PendingPairingRecord> {
        ensureMigrated()
        return recordsStore.data.first()
    }

    suspend fun awaitReady(): List<PendingPairingRecord> = snapshot()

    suspend fun appendRecord(record: PendingPairingRecord) {
        ensureMigrated()
        recordsStore.updateData { records -> records + record }
    }

    // Moves a record left in legacyRecordStore into recordsStore, then clears it; runs once.
    suspend fun ensureMigrated() {
        // The lock stops concurrent first callers from both reading and appending the same record.
        mutex.withLock {
            if (migrated) return
            val record = legacyRecordStore.data.first()
            // Append before clearing, so a failure between the two writes leaves the record in
            // legacyRecordStore instead of dropping it.
            if (record != null) {
                recordsStore.updateData { records -> records + record }
                legacyRecordStore.updateData { null }
            }
            // This is set even when no record was found, so later calls skip the read.
            migrated = true
        }
    }

    suspend fun remove(id: String) {
        ensureMigrated()
        recordsStore.updateData { records -> records.filterNot { it.id == id } }
    }

    suspend fun update(id: String, transform: (PendingPairingRecord) -> PendingPairingRecord) {
        ensureMigrated()
        recordsStore.updateData { records ->
            records.map { if (it.id == id) transform(it) else it }
        }
    }
}
