package app.intake

/** The wire is a message already known in the thread with [peerUsername]. */
data class AlreadyInThread(
    val peerUsername: String,
) : IntakeOutcome
