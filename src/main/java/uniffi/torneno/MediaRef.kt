/*
 * Describes a media item with unsigned length, duration and dimension fields and a secret byte
 * array.
 */
package uniffi.torneno

data class MediaRef (
    var `kind`: UByte, 
    var `durMs`: UShort, 
    var `width`: UShort, 
    var `height`: UShort, 
    var `byteLen`: UInt, 
    var `blobSecret`: ByteArray
) {
    companion object
}
