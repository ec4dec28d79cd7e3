/*
 * Confirms a pairing for an existing contact. It waits for the coordinator's ready gate, stores
 * the peer session under the fingerprint, drops any invite kept for that fingerprint, saves the
 * updated contact, then deletes the pending record. The session is closed here only when the wait
 * fails.
 */
package pairing

import app.torneno.shared.model.Contact
import app.torneno.shared.pairing.inband.PendingPairingRecord
import kotlinx.coroutines.CoroutineScope

internal class ConfirmContactPairing(
    private val coordinator: PairingCoordinator,
    private val record: PendingPairingRecord,
    private val result: CompleteResult,
    private val fingerprint: String,
    private val contact: Contact,
) {
    suspend operator fun invoke(scope: CoroutineScope): ConfirmPairingResult {
        try {
            coordinator.readyGate.await()
        } catch (e: Throwable) {
            // Release the native session before propagating the failure.
            result.session.close()
            throw e
        }
        coordinator.pairingStore.savePeer(fingerprint, result.session, fingerprint)
        coordinator.responseStore.lookupInvite(fingerprint)?.let {
            coordinator.responseStore.dropInvite(fingerprint)
        }
        // The copy unblocks and unarchives the contact, so confirming restores a blocked or
        // archived entry.
        val updated = contact.copy(
            emoji = result.emoji,
            isBlocked = false,
            peerDeviceId = result.peerDeviceId,
            archivedAt = null,
        )
        coordinator.contactsRepo.saveContact(updated)
        coordinator.pendingRepository.delete(record.pairingId)
        return ConfirmPairingResult(emoji = result.emoji, contact = updated)
    }
}
