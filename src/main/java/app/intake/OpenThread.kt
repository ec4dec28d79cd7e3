package app.intake

/** A message from a known peer was decrypted and accepted into storage. */
data class OpenThread(
    val peerUsername: String,
) : IntakeOutcome
