package util

import app.torneno.records.filterActive
import app.torneno.shared.pairing.inband.PendingPairingRecord
import text.collapseWhitespace

fun activePairings(records: List<PendingPairingRecord>, nowMillis: Long): List<PendingPairingRecord> = records.filterActive(nowMillis)

/** A peer's user name with its whitespace collapsed. */
fun normalizeUsername(name: String): String = collapseWhitespace(name)
