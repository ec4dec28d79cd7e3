package app.torneno.account

import kotlinx.coroutines.flow.first

/** Suspend lambda reporting whether the contacts of [ContactRepository] currently hold any entries. */
internal class HasContactsCheck(private val store: ContactRepository) {
    /**
     * Takes only the first emitted list, so later changes are not observed.
     */
    suspend fun invoke(): Boolean = store.contacts.first().isNotEmpty()
}
