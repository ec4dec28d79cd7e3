package app.session

/** The pairing session an [app.events.EventSink] handles events for. */
interface PairingSession
