package uniffi.torneno

/**
 * A classical one-time pre-key.
 */
data class ClassicalOneTimePreKey (
    var `id`: kotlin.UInt, 
    var `x25519`: kotlin.ByteArray
) {
    
    /**
     * Equality compares id by value but x25519 by reference.
     */
    companion object
}
