/*
 * Confirms a pending pairing by creating a new paired contact. Once the ready gate opens, it saves
 * the peer session, drops any invite for the fingerprint, builds a Contact keyed by the
 * fingerprint with a derived name, saves it and deletes the pending record. If the gate wait
 * throws, the session is closed and nothing is written.
 */
package pairing

import app.torneno.shared.model.Contact
import app.torneno.shared.pairing.inband.PendingPairingRecord
import contact.ContactState
import kotlinx.coroutines.CoroutineScope

internal class ConfirmPairing(
    private val coordinator: PairingCoordinator,
    private val record: PendingPairingRecord,
    private val result: CompleteResult,
    private val fingerprint: String,
    private val defaultNote: String?,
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
        // An empty note counts as absent. Fallback order is note, then defaultNote, then
        // fallbackDisplayName of the first six fingerprint characters, e.g. "ab12cd34…" gives
        // fallbackDisplayName("ab12cd").
        val contactName = record.note?.ifEmpty { null } ?: defaultNote ?: coordinator.fallbackDisplayName(fingerprint.take(6))
        // The fingerprint is both id and publicKey, so confirming the same fingerprint again saves
        // a contact with the same id.
        val contact = Contact(
            id = fingerprint,
            publicKey = fingerprint,
            contactName = contactName,
            addedAtMillis = coordinator.nowMillisProvider(),
            state = ContactState.PAIRED,
            emoji = result.emoji,
            peerDeviceId = result.peerDeviceId,
            archivedAt = null,
        )
        coordinator.contactsRepo.saveContact(contact)
        // Deleting the pending record comes last, so if an earlier save throws, the record stays
        // pending.
        coordinator.pendingRepository.delete(record.pairingId)
        return ConfirmPairingResult(emoji = result.emoji, contact = contact)
    }
}
