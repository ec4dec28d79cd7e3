package app.actions

class RenameContactCoroutine(
    private val owner: ContactDetailsViewModel,
    private val name: String,
) {
    suspend fun run() {
        // Stores name under this view model's fingerprint. Exceptions are not caught here.
        owner.repository.saveName(owner.fingerprint, name)
    }
}
