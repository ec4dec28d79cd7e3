package pairing

import app.torneno.shared.model.Contact
import contact.ContactState

/*
 * The contact as the completion steps build it. A contact keeps its fingerprint, name and emoji;
 * the times, state and device id given here are not part of it.
 */

internal fun Contact(
    id: String, publicKey: String, contactName: String, addedAtMillis: Long, state: ContactState,
    emoji: List<String>, peerDeviceId: String, archivedAt: Long?,
): Contact = Contact(publicKey, contactName, contactName, emoji)

internal fun Contact(
    id: String, pairingId: String, displayName: String, createdAt: Long, state: ContactState,
    emojiSequence: List<String>, deviceId: String, x25519PublicKeyHex: String,
): Contact = Contact(id, displayName, displayName, emojiSequence)

internal fun Contact.copy(emoji: List<String>, isBlocked: Boolean, peerDeviceId: String, archivedAt: Long?): Contact =
    copy(safetyEmoji = emoji)
