/*
 * Data class pairing a mutable byte array with a mutable string.
 */
package uniffi.torneno

data class Fingerprint (
    var `value`: ByteArray
    , 
    var `hex`: kotlin.String
) {
    

    companion object
}
