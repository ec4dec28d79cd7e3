package uniffi.torneno

/**
 * The in-band header for the classical handshake.
 */
data class ClassicalInbandHeader (
    var `version`: kotlin.UByte, 
    var `suiteId`: kotlin.UByte, 
    var `bobIk`: ClassicalPublicIdentity, 
    /**
     * Alice's ephemeral X25519 public key.
     */
    var `ekX25519Pub`: kotlin.ByteArray, 
    /**
     * Session id, carried on the wire.
     */
    var `sessionId`: kotlin.ByteArray, 
    /**
     * The confirm_b bytes.
     */
    var `confirmB`: kotlin.ByteArray, 
    /**
     * Display name of the Bob identity, if any.
     */
    var `bobDisplayName`: kotlin.String?
) {
    
    /**
     * Generated equality compares the ByteArray fields by reference, so headers with identical
     * bytes are unequal.
     */
    companion object
}
