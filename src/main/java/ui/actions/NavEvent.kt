package ui.actions

/** One step of a replayed launch request, applied in order by handleNavEvents. */
sealed interface NavEvent

/** Back to "main" with the rest of the stack cleared. */
data object HomeDestination : NavEvent

/** Opens the thread with [peerUsername]. */
data class ToThread(val peerUsername: String) : NavEvent

/** Opens the pairing wizard in [role]; the redeemer gets [wire]. */
data class ToWizard(val role: String, val wire: String?) : NavEvent
