package app.media

/** How a wait for a message's upload ended: [CancelledState], media.CompletedState or media.PendingState. */
abstract class Outcome
