package media

/** How starting a voice clip ended: ready to record and send, failed, or cancelled. */
sealed interface SendOutcome

object SendReady : SendOutcome

object SendFailed : SendOutcome

object SendCancelled : SendOutcome
