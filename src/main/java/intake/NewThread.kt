package intake

/** The intake outcome that opens the thread of a newly stored message. */
typealias NewThread = app.intake.OpenThread
