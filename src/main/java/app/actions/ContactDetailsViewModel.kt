/*
 * Holds the state of a contact-details screen for one fingerprint. The contact flow passes
 * repository.contacts through ContactFlow kind 0, which picks the entry whose fingerprintHex
 * equals fingerprint. contactState combines the same contacts with responses through
 * ContactResponseTransform. Both start as null and stop collecting 5 seconds after their last
 * subscriber leaves. One-off events go out through mutableEvents and are read through events.
 */
@file:Suppress("UNCHECKED_CAST")

package app.actions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.dao.ContactLookup as ChatRepository
import app.torneno.account.ContactRepository
import app.store.SessionStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

class ContactDetailsViewModel(
    val fingerprint: String?,
    val repository: ContactRepository,
    val chatRepository: ChatRepository,
    val sessionStore: SessionStore,
    val contactService: ContactService?,
    responses: ContactResponses,
) : ViewModel() {

    /** The contact whose fingerprint matches this screen, or `null` if there is none. */
    val contact: StateFlow<Any?> = ContactFlow(0, repository.contacts, this)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val contactState: StateFlow<Any?> = combine(
        repository.contacts,
        responses,
        ContactResponseTransform(this, null, 1) as suspend (Any?, Any?) -> Any?,
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * With replay 0, a value emitted while nobody collects is dropped. The one extra slot lets
     * tryEmit succeed while a subscriber is still handling the previous value.
     */
    val mutableEvents: MutableSharedFlow<Any?> = MutableSharedFlow(extraBufferCapacity = 1)

    val events: SharedFlow<Any?> = mutableEvents.asSharedFlow()

    /** Username of the contact with this screen's fingerprint, or `null` if there is none. */
    suspend fun username(): String? =
        repository.contacts.first().firstOrNull { it.fingerprintHex == fingerprint }?.username
}
