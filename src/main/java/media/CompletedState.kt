package media

import app.media.Outcome

/** Every part of the message is on the relay and the message is sealed. */
object CompletedState : Outcome() {
    override fun toString(): String = "Completed"
}
