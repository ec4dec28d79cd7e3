package uniffi.torneno

/**
 * Output of the classical responder handshake.
 */
data class ClassicalResponderOutput (
    var `sessionRootKey`: kotlin.ByteArray, 
    var `transcript`: kotlin.ByteArray
) {
    companion object
}
