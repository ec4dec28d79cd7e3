package ui.actions

/** The contact screen's view model factory, for the fingerprint in its route. */
typealias FingerprintViewModelFactory = PeerViewModelFactory

/** The pairing wizard's view model factory, for the stage its route names. */
typealias ReceiveStageHolder = ChatViewModelFactory
