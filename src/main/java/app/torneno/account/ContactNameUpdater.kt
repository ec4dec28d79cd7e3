/*
 * Renames contacts in a contact-list snapshot as a function object, so it can be passed wherever a
 * snapshot-to-snapshot update is expected.
 */
package app.torneno.account

import app.torneno.shared.model.ContactListSnapshot

/**
 * 应用联系人改名的状态变换：按指纹匹配，命中行的展示名改写为 [newAlias]，其余联系人原样保留。
 */
class ContactNameUpdater(
    private val fingerprint: String,
    private val newAlias: String,
) : (ContactListSnapshot) -> ContactListSnapshot {
    override fun invoke(snapshot: ContactListSnapshot) = update(snapshot)

    fun update(snapshot: ContactListSnapshot): ContactListSnapshot {
        val contacts =
            snapshot.contacts.map { contact ->
                if (contact.fingerprintHex == fingerprint) contact.copy(displayName = newAlias) else contact
            }
        return snapshot.copy(contacts = contacts)
    }
}
