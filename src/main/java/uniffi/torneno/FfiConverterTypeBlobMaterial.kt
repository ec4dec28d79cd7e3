/*
 * Converts BlobMaterial to and from a ByteBuffer as three byte arrays in a fixed order: id, key,
 * nonce. read consumes them by position, allocationSize adds up their sizes so the buffer can be
 * sized before write, and write emits them in that same order.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeBlobMaterial: FfiConverterRustBuffer<BlobMaterial> {
    override fun read(buf: ByteBuffer): BlobMaterial {
        return BlobMaterial(
            blobId = FfiConverterByteArray.read(buf),
            blobKey = FfiConverterByteArray.read(buf),
            blobNonce = FfiConverterByteArray.read(buf),
            
        )
    }

    override fun allocationSize(value: BlobMaterial) = (
            FfiConverterByteArray.allocationSize(value.blobId)
            + FfiConverterByteArray.allocationSize(value.blobKey)
            + FfiConverterByteArray.allocationSize(value.blobNonce)
            )

    override fun write(value: BlobMaterial, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.blobId, buf)
        FfiConverterByteArray.write(value.blobKey, buf)
        FfiConverterByteArray.write(value.blobNonce, buf)
    }
}
