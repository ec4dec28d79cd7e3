/*
 * Fills a LazyListScope from several Compose states and emits items in a fixed order. Pending
 * entries are keyed "pending-" plus their id, and contacts by fingerprintHex, so each id and
 * fingerprint must be unique within its list, since lazy keys must not repeat. Content types come
 * from ListKeyLambda variants 1 and 3, which both yield null.
 */
package app.actions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.torneno.shared.model.Contact
import ui.main.EffectLambda
import app.navigation.NavActions
import app.navigation.NavShortcuts
import pairing.PendingItem

// Builds the contact list: add entry, pending entries with their header,
// an empty placeholder when both lists are empty, then the contacts.
class ContactListBuilder(
    private val onAdd: NavShortcuts,
    private val pendingContacts: State<List<PendingItem>>,
    private val onPendingClick: NavActions,
    private val onResend: EffectLambda,
    private val pendingDeletion: MutableState<Any?>,
    private val contactsState: State<Map<String, Contact>>,
    private val contacts: State<List<Contact>>,
    private val onContactClick: NavActions,
) : (Any?) -> Unit {
    override operator fun invoke(scope: Any?) {
        // A ClassCastException is thrown if this is invoked with anything but a LazyListScope.
        val lazy = scope as LazyListScope
        lazy.item(key = "add") {
            ScopedComposeLambda(0, onAdd).invoke(this, null, null)
        }
        // The header and the pending items are emitted only when there is at least one pending
        // entry.
        if (pendingContacts.value.isNotEmpty()) {
            lazy.item(key = "pending-header") {
                pendingHeader()
            }
            // The list is captured once, so the count, keys and item content all index the same
            // snapshot.
            val entries = pendingContacts.value
            val entryContent = ContactItemsContent(entries, onPendingClick, onResend, pendingDeletion, contactsState)
            lazy.items(
                entries.size,
                key = ListKeyLambda(0, entries) as (Int) -> Any,
                contentType = ListKeyLambda(1, entries),
                itemContent = { index -> entryContent.invoke(this, index) },
            )
        }
        // The placeholder appears only when both lists are empty. The "add" item is emitted in
        // every case.
        if (contacts.value.isEmpty() && pendingContacts.value.isEmpty()) {
            lazy.item(key = "empty") {
                emptyContent()
            }
        }
        val contacts = contacts.value
        // Variant 0 draws a ContactItem followed by a divider for the contact at each index.
        val contactContent = ListItemLambda(0, contacts, onContactClick)
        lazy.items(
            contacts.size,
            key = ListKeyLambda(2, contacts) as (Int) -> Any,
            contentType = ListKeyLambda(3, contacts),
            itemContent = { index -> contactContent.invoke(this, index) },
        )
    }
}
