/*
 * Holds mutable key and ciphertext byte arrays together with a PublicIdentity as one value, and
 * the last three fields are nullable.
 */
package uniffi.torneno

data class InitiatorHandshakeOutput (
    var `sessionRootKey`: ByteArray, 
    var `bobIdentityPublic`: PublicIdentity, 
    var `ekX25519Pub`: ByteArray, 
    var `ekMlkemPub`: ByteArray, 
    var `kemCtToSpk`: ByteArray, 
    var `kemCtToIk`: ByteArray, 
    var `kemCtToOpk`: ByteArray?, 
    var `ekX25519Secret`: ByteArray?, 
    var `ekMlkemSecret`: ByteArray?
) {
    /**
     * An empty companion object lets extension functions be declared on the type itself.
     */
    companion object
}
