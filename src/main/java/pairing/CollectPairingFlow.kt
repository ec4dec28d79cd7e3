package pairing

import kotlinx.coroutines.flow.FlowCollector

/** Loads the store, then forwards its flow to [collector]. */
internal class CollectPairingFlow(
    private val store: PendingPairingStore,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // ensureLoaded must finish before collection starts on the records flow.
        store.ensureLoaded()
        store.recordsStore.data.collect(collector)
    }
}
