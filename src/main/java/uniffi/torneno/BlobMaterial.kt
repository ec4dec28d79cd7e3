package uniffi.torneno

/**
 * Per-blob encryption material: the blob id plus the AEAD key and nonce
 * used for that blob.
 */
data class BlobMaterial (
    /**
     * Blob identifier.
     */
    var `blobId`: kotlin.ByteArray, 
    /**
     * AEAD key.
     */
    var `blobKey`: kotlin.ByteArray, 
    /**
     * AEAD nonce.
     */
    var `blobNonce`: kotlin.ByteArray
) {
    
    /**
     * Empty companion allows extensions; ByteArray fields compare by reference in equality.
     */
    companion object
}
