package app.media

/** The hold-to-talk capture state: [IdleState] or a running [Recording]. */
interface MediaCaptureState

/** A capture in progress. */
typealias ActiveCapture = Recording

typealias RecordingSnapshot = Recording
