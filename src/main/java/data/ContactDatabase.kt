package data

import androidx.datastore.core.DataStore
import app.actions.SourceFlow
import app.torneno.shared.model.ContactListSnapshot

/** The contact list store: reads as [contactsFlow], changes through [writer]. */
class ContactDatabase(@JvmField val store: DataStore<ContactListSnapshot>) {
    @JvmField val contactsFlow = SourceFlow(store.data) { snapshot: ContactListSnapshot -> snapshot }

    @JvmField val writer = this

    /** Replaces the stored list with what [transform] makes of it. */
    suspend fun write(transform: (ContactListSnapshot) -> ContactListSnapshot) {
        store.updateData { transform(it) }
    }

    /** Forgets every contact. */
    suspend fun wipe() {
        store.updateData { ContactListSnapshot() }
    }
}
