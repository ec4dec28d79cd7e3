package uniffi.torneno

/**
 * Output of the classical initiator handshake: the session root key, Bob's
 * identity, the ephemeral X25519 key pair and the transcript.
 */
data class ClassicalInitiatorOutput (
    var `sessionRootKey`: kotlin.ByteArray, 
    var `bobIk`: PublicIdentity, 
    var `ekX25519Pub`: kotlin.ByteArray, 
    var `ekX25519Secret`: kotlin.ByteArray, 
    var `transcript`: kotlin.ByteArray
) {
    
    /**
     * Equality and hashCode use array identity, not contents, for every ByteArray field.
     */
    companion object
}
