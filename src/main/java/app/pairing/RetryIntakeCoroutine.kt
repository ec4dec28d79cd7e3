package app.pairing

/** Resolves [uri] again; the in-flight latch is released however it ends. */
internal suspend fun InviteViewModel.retryIntake( uri: String) {
        try {
            // Exceptions are not caught here; they reach the caller.
            resolveInvite(uri)
        } finally {
            inviteSubmitted = false
        }
}
