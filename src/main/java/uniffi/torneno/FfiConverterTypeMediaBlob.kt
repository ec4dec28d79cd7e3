/*
 * Converts a MediaBlob, written as its secret bytes, then the blob bytes, then the string id. The
 * three methods share that fixed order.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeMediaBlob : FfiConverterRustBuffer<MediaBlob> {
    override fun read(buf: ByteBuffer): MediaBlob {
        // Positional: the first byte array becomes blobSecret and the second becomes blob. Both
        // have the same type, so a swap here would go undetected at decode time.
        return MediaBlob(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: MediaBlob) = (
            FfiConverterByteArray.allocationSize(value.`blobSecret`) +
            FfiConverterByteArray.allocationSize(value.`blob`) +
            FfiConverterString.allocationSize(value.`blobId`)
    )

    override fun write(value: MediaBlob, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`blobSecret`, buf)
        FfiConverterByteArray.write(value.`blob`, buf)
        FfiConverterString.write(value.`blobId`, buf)
    }
}
