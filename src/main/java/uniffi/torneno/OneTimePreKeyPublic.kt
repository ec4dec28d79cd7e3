/*
 * Pairs an unsigned index with two public key byte arrays as one value.
 */
package uniffi.torneno

data class OneTimePreKeyPublic (
    var `opkIndex`: UInt, 
    var `opkX25519`: ByteArray, 
    var `opkMlkem768`: ByteArray
) {
    companion object
}
