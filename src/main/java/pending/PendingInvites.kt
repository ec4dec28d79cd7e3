package pending

import app.torneno.shared.pairing.inband.PendingPairingRecord
import kotlinx.coroutines.flow.Flow

/** The pending invites as they change. */
typealias PendingInvites = Flow<List<PendingPairingRecord>>
