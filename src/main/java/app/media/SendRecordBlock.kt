package app.media

/** What to do with a finished recording: [SendState], [CancelAction] or [TooShortAction]. */
interface SendRecordBlock
