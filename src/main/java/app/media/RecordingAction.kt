package app.media

/** What to do with a finished recording: [SendAction], [CancelAction] or [TooShortAction]. */
interface RecordingAction
