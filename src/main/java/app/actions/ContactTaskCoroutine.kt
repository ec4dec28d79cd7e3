package app.actions

class ContactTaskCoroutine(
    private val owner: ContactDetailsViewModel,
    private val contactId: String,
) {
    suspend fun run() {
        // Stores contactId under this view model's fingerprint. Exceptions are not caught here.
        owner.repository.saveName(owner.fingerprint, contactId)
    }
}
