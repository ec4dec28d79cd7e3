package app.torneno.shared.pairing.inband

import kotlinx.serialization.Serializable

/**
 * An invite this side created and still waits on: its pairing id, the bundle's pairing nonce, the
 * invite wire and the note and share times the user adds later.
 */
@Serializable
public data class PendingPairingRecord(
    public val pairingId: String,
    public val pairingNonceB64: String,
    public val createdAtMillis: Long,
    public val inviteWire: String,
    public val note: String? = null,
    public val lastSharedAtMillis: Long? = null,
    public val sheetPresentedAtMillis: Long? = null,
    public val updatedAtMillis: Long = createdAtMillis,
) {
    /** The record's key; the same value as [pairingId]. */
    public val id: String get() = pairingId
}
