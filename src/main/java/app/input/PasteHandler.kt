package app.input

/** Takes in what is on the clipboard when the paste bar is tapped. */
typealias PasteHandler = ui.actions.PasteAction
