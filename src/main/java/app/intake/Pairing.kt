package app.intake

/** A pairing invite or response. */
data class Pairing(
    val wire: String,
) : IntakeOutcome
