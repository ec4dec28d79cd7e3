/*
 * Keeps a blob's bytes, its secret and its string identifier together as one mutable value.
 */
package uniffi.torneno

data class MediaBlob (
    var `blobSecret`: ByteArray, 
    var `blob`: ByteArray, 
    var `blobId`: String
) {
    companion object
}
