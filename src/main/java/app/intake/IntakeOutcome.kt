package app.intake

/** The one result of [IntakeProcessor.process]. */
sealed interface IntakeOutcome

/** The text could not be taken in, for the reason [kind]. */
data class ErrorOutcome(
    val kind: ErrorKind,
) : IntakeOutcome
