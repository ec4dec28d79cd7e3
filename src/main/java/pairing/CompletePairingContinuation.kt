package pairing

import app.torneno.shared.model.Contact
import app.torneno.shared.pairing.inband.PairingResponseRecord
import contacts.PairingState
import text.CodePointAppender
import uniffi.torneno.ClassicalPreKeyBundle
import util.normalizeUsername

/**
 * Records the accepted [invite] session, stores the response record, saves the new contact and
 * returns the [AcceptOutcome].
 */
public suspend fun PairingCoordinator.completePairing(
    pairingId: String,
    invite: AcceptResult,
    publicKey: String,
    ephemeralKey: String,
    preKeyBundle: ClassicalPreKeyBundle,
): AcceptOutcome {
    // Runs first, so if a later step throws, the session stays saved without a contact.
    pairingStore.saveSession(pairingId, invite.session, pairingId)
    // nowMillisProvider is read again for the contact, so the two timestamps may differ.
    val peerRecord = PairingResponseRecord(
        pairingId, publicKey, ephemeralKey, nowMillisProvider(), null,
    )
    responseStore.repo.write { it.insert(peerRecord) }

    val deviceId = invite.peerDeviceId
    // Prefer the inviter's cleaned-up username; otherwise derive a name from the pairing id.
    val handle = preKeyBundle.inviterUsername?.let { username ->
        val builder = StringBuilder()
        // The name is rebuilt code point by code point, then trimmed both before and after
        // normalizing.
        username.codePoints().forEach(CodePointAppender(builder))
        normalizeUsername(builder.toString().trim()).trim().takeIf { it.isNotEmpty() }
    } ?: fallbackDisplayName(pairingId.take(6))
    val contact = Contact(
        id = pairingId, pairingId = pairingId, displayName = handle,
        createdAt = nowMillisProvider(), state = PairingState.PAIRED,
        emojiSequence = invite.emoji,
        deviceId = deviceId, x25519PublicKeyHex = ephemeralKey,
    )
    contactsRepo.saveContact(contact)
    // headerWire is publicKey, while the contact stores ephemeralKey.
    return AcceptOutcome(publicKey, invite.emoji, contact)
}
