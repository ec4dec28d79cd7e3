package app.torneno.shared.model

import kotlinx.serialization.Serializable

/**
 * A paired peer. [fingerprintHex] identifies it; [username] is the name its thread goes by,
 * [displayName] the name shown; [safetyEmoji] the emoji both sides compared when pairing.
 */
@Serializable
data class Contact(
    val fingerprintHex: String,
    val username: String,
    val displayName: String,
    val safetyEmoji: List<String> = emptyList(),
    /** Digest of the invite this side accepted to pair, or null when this side sent the invite. */
    val acceptedInviteDigest: String? = null,
    val verified: Boolean = false,
)

/** The stored contact list (torneno_contacts.cbor). */
@Serializable
data class ContactListSnapshot(
    val contacts: List<Contact> = emptyList(),
    val version: Int = 1,
)
