package app.actions

class StartupCoroutine(
    private val owner: ContactViewModel,
) {
    suspend fun run() {
        // Exceptions from cleanUp are not caught here.
        owner.repository.cleanUp(owner.fingerprint)
    }
}
