package uniffi.torneno

/**
 * The public half of a secret identity: X25519 and Ed25519 keys, and the post-quantum keys.
 */
data class PublicIdentity (
    var `ikDhX25519`: ByteArray, 
    var `ikSigEd25519`: ByteArray, 
    var `ikKemMlkem768`: ByteArray, 
    var `ikSigMldsa65`: ByteArray
) {
    companion object
}
