package app.pairing

import app.intake.Pairing
import app.torneno.shared.model.ContactListSnapshot
import data.ContactDatabase

/** The wire an intake handed over for pairing. */
val Pairing.uri: String get() = wire

/** Notes that the share sheet for the invite [inviteId] was shown. */
class PresentInviteBlock(private val viewModel: InviteViewModel, private val inviteId: String) {
    suspend operator fun invoke() = viewModel.pairing.markShareSheetPresented(inviteId)
}

suspend fun ContactDatabase.update(transform: (ContactListSnapshot) -> ContactListSnapshot) = write(transform)

suspend fun ContactDatabase.transaction(transform: (ContactListSnapshot) -> ContactListSnapshot) = write(transform)

/** Marks the contact [fingerprintHex] as checked in person. */
fun markContactVerified(fingerprintHex: String): (ContactListSnapshot) -> ContactListSnapshot = { snapshot ->
    snapshot.copy(contacts = snapshot.contacts.map { if (it.fingerprintHex == fingerprintHex) it.copy(verified = true) else it })
}

/** Removes the contact [fingerprintHex] from the list. */
class DeletePeerBlock(private val fingerprintHex: String, continuation: Any?) : (ContactListSnapshot) -> ContactListSnapshot {
    override fun invoke(snapshot: ContactListSnapshot) =
        snapshot.copy(contacts = snapshot.contacts.filterNot { it.fingerprintHex == fingerprintHex })
}
