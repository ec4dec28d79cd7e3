/*
 * Upserts one contact into a contact-list snapshot and returns a new snapshot.
 */
package app.torneno.account

import app.torneno.shared.model.Contact
import app.torneno.shared.model.ContactListSnapshot

/**
 * 名单状态变换：先移除与 [target] 指纹相同的联系人，再把 [target] 追加到名单末尾。
 */
class ContactReplacer(private val target: Contact) : (ContactListSnapshot) -> ContactListSnapshot {
    override fun invoke(snapshot: ContactListSnapshot) = replace(snapshot)

    fun replace(snapshot: ContactListSnapshot): ContactListSnapshot {
        val contacts = snapshot.contacts.filterNot { it.fingerprintHex == target.fingerprintHex }
        // The target always ends up last, so replacing an existing contact moves it from its old
        // position to the end.
        return snapshot.copy(contacts = contacts + target)
    }
}
