/*
 * Plain mutable record of the classical invite; opk is nullable, so a bundle may carry no one-time
 * prekey.
 */
package uniffi.torneno

/**
 * The invite of the classical handshake.
 */
data class ClassicalPreKeyBundle (
    var `version`: kotlin.UByte, 
    var `suiteId`: kotlin.UByte, 
    var `ik`: ClassicalPublicIdentity, 
    var `spk`: ClassicalSignedPreKey, 
    var `opk`: ClassicalOneTimePreKey?, 
    var `pairingNonce`: kotlin.ByteArray, 
    var `inviterUsername`: kotlin.String
) {
    companion object
}
