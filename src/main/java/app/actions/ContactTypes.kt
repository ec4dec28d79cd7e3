package app.actions

import app.torneno.shared.pairing.inband.PairingResponseRecord
import kotlinx.coroutines.flow.Flow

/** Forgets the pairing state kept for a fingerprint (PairingCoordinator.forgetPeer). */
typealias ContactService = suspend (String) -> Unit

/** The stored pairing responses, as ContactDetailsViewModel combines them with the contacts. */
typealias ContactResponses = Flow<List<PairingResponseRecord>>

/** The contact screen's "message" action: [ClickActionRunner] kind 25. */
typealias ContactActions = ClickActionRunner
