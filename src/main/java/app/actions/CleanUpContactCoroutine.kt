/*
 * Asks the owner's repository to clean up the owner's fingerprint.
 */
package app.actions

import app.torneno.account.cleanUp

class CleanUpContactCoroutine(
    private val owner: ContactDetailsViewModel,
) {
    suspend fun run() {
        owner.repository.cleanUp(owner.fingerprint)
    }
}
