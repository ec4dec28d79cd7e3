package editor

/** The avatar editor's pending choice, as the deferred editor call names it. */
typealias EditorState = app.chat.AvatarChoice
