/*
 * Builds the pending-pairing rows from unsent responses and from invites that were shared or
 * shown, marking each row expired against one clock read. Responses count only when their
 * fingerprint belongs to a known contact. The combined rows are then sorted with PendingItemOrder
 * wrapped in two ChainedOrder layers.
 */
package app.actions

import app.torneno.shared.model.Contact
import app.torneno.shared.pairing.inband.PairingResponseRecord
import app.torneno.shared.pairing.inband.PendingPairingRecord
import pairing.PendingItem
import pairing.PendingItemOrder
import pairing.PendingKind

class PairingRowsLoader(
    private val nowMillis: () -> Any,
) {
    suspend fun load(
        contacts: List<Contact>,
        invites: List<PendingPairingRecord>,
        responses: List<PairingResponseRecord>,
    ): List<PendingItem> {
        val fps = contacts.map { it.fingerprintHex }.toSet()
        // The clock is read once so every row compares to the same instant, and a non-Number value
        // throws ClassCastException.
        val now = (nowMillis() as Number).toLong()
        val items = mutableListOf<PendingItem>()

        // Rows older than 30 days are flagged as expired.
        for (r in responses) {
            if (r.lastSharedAtMillis != null) continue
            if (r.fingerprintHex !in fps) continue
            items += PendingItem(
                r.fingerprintHex,
                PendingKind.ResponseUnsent,
                null,
                r.createdAtMillis,
                now - r.createdAtMillis > 2592000000L,
                r.responseWire.isNotEmpty(),
            )
        }

        for (r in invites) {
            // An invite appears once it has either been shared or had its sheet presented.
            if (r.lastSharedAtMillis == null && r.sheetPresentedAtMillis == null) continue
            items += PendingItem(
                r.pairingId,
                PendingKind.InviteAwaiting,
                r.note,
                r.createdAtMillis,
                now - r.createdAtMillis > 2592000000L,
                r.inviteWire.isNotEmpty(),
            )
        }

        return items.sortedWith(ChainedOrder(ChainedOrder(PendingItemOrder(), 2), 1))
    }
}
