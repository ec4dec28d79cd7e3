/*
 * Holds the fields of a prekey invite; opk is nullable, so an invite may carry no one-time prekey.
 */
package uniffi.torneno

data class PreKeyBundle (
    var `ik`: PublicIdentity, 
    var `spk`: SignedPreKeyPublic, 
    var `opk`: OneTimePreKeyPublic?, 
    var `inviterUsername`: String, 
    var `inviteId`: ByteArray, 
    var `pairingNonce`: ByteArray
) {
    companion object
}
