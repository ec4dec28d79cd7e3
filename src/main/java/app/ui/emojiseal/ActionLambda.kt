package app.ui.emojiseal

/** A handler of an entered text, such as the name dialog's save. */
typealias ActionLambda = handlers.StringHandler
