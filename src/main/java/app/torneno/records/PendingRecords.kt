package app.torneno.records

import app.torneno.shared.pairing.inband.PendingPairingRecord
import pairing.PairingCoordinator

/** The records not yet older than the 30 days after which a pending pairing counts as expired. */
fun List<PendingPairingRecord>.filterActive(nowMillis: Long): List<PendingPairingRecord> =
    filter { nowMillis - it.createdAtMillis <= PairingCoordinator.STALE_AFTER_MILLIS }
