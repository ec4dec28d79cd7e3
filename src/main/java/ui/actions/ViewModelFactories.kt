package ui.actions

/** The pairing wizard's view model factory, for the stage its route names. */
typealias ReceiveStageHolder = ChatViewModelFactory
