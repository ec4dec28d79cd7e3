package uniffi.torneno

/**
 * The public form of a signed prekey. ed25519SigClassical signs the X25519 key alone.
 */
data class SignedPreKeyPublic (
    var `spkVersion`: UInt, 
    var `spkX25519`: ByteArray, 
    var `spkMlkem768`: ByteArray, 
    var `ed25519Sig`: ByteArray, 
    var `ed25519SigClassical`: ByteArray, 
    var `mldsa65Sig`: ByteArray
) {
    companion object
}
