package media

import app.media.Outcome

/** The message still has parts to upload; try again later. */
object PendingState : Outcome() {
    override fun toString(): String = "Pending"
}
