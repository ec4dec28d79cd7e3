package uniffi.torneno

/**
 * A signed prekey in a classical bundle: the X25519 key and its Ed25519 signature.
 */
data class ClassicalSignedPreKey (
    var `x25519`: kotlin.ByteArray, 
    var `sigEd25519`: kotlin.ByteArray, 
    var `epoch`: kotlin.UInt
) {
    companion object
}
