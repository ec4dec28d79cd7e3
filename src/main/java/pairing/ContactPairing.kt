package pairing

import app.torneno.account.ContactRepository
import app.torneno.shared.model.Contact
import text.CodePointAppender
import text.collapseWhitespace
import uniffi.torneno.ClassicalPreKeyBundle
import uniffi.torneno.Session

/** The contact made by accepting an invite: named as the inviter named itself. */
suspend fun ContactRepository.addFromInvite(
    bundle: ClassicalPreKeyBundle,
    session: Session,
    accepted: AcceptResult,
    inviteDigest: String,
): Contact {
    val name = peerName(bundle.inviterUsername) ?: accepted.peerFingerprintHex.take(6)
    return store(Contact(accepted.peerFingerprintHex, name, name, accepted.emoji, inviteDigest))
}

/** The contact made when the peer's reply to this side's invite was opened. */
suspend fun ContactRepository.addFromResponse(opened: OpenedHeader, fingerprintHex: String, peerName: String?): Contact {
    val name = peerName ?: fingerprintHex.take(6)
    return store(Contact(fingerprintHex, name, name, opened.emoji))
}

/** A crossed pairing kept the session of [opened]: the contact now shows its emoji. */
suspend fun ContactRepository.replaceSession(contact: Contact, opened: OpenedHeader, fingerprintHex: String): Contact =
    store(contact.copy(fingerprintHex = fingerprintHex, safetyEmoji = opened.emoji))

private suspend fun ContactRepository.store(contact: Contact): Contact {
    database.write { snapshot ->
        snapshot.copy(contacts = snapshot.contacts.filterNot { it.fingerprintHex == contact.fingerprintHex } + contact)
    }
    return contact
}

/** A name the peer sent, without control characters and extra whitespace; null when nothing is left. */
private fun peerName(raw: String): String? {
    val builder = StringBuilder()
    raw.codePoints().forEach(CodePointAppender(builder))
    return collapseWhitespace(builder.toString().trim()).trim().ifEmpty { null }
}
