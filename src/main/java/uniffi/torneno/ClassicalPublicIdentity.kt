package uniffi.torneno

/**
 * The classical public identity: the Ed25519 signing key and the X25519 key.
 */
data class ClassicalPublicIdentity (
    var `ed25519`: kotlin.ByteArray, 
    var `x25519`: kotlin.ByteArray
) {
    companion object
}
