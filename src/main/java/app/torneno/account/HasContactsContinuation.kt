package app.torneno.account

import kotlinx.coroutines.flow.first

/** Suspend lambda reporting whether the contacts of [CollectContinuation] currently hold any entries. */
internal class HasContactsContinuation(private val store: CollectContinuation) {
    /**
     * Takes only the first emitted list, so later changes are not observed.
     */
    suspend fun invoke(): Boolean = store.contacts.first().isNotEmpty()
}
