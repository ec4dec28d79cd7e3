/*
 * Converts a MediaRef made of five fixed-width unsigned numbers followed by a byte array for
 * blobSecret. read, allocationSize and write each walk kind, durMs, width, height, byteLen and
 * blobSecret in that order. The same converter is used, through FfiConverterSequenceTypeMediaRef,
 * for each element of a Media message.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeMediaRef : FfiConverterRustBuffer<MediaRef> {
    override fun read(buf: ByteBuffer): MediaRef {
        // Three consecutive UShort reads fill durMs, width and height by position. Reordering the
        // arguments would decode without error but mix up duration and dimensions.
        return MediaRef(
            FfiConverterUByte.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * The sum must cover exactly the six fields that write emits.
     */
    override fun allocationSize(value: MediaRef) = (
            FfiConverterUByte.allocationSize(value.`kind`) +
            FfiConverterUShort.allocationSize(value.`durMs`) +
            FfiConverterUShort.allocationSize(value.`width`) +
            FfiConverterUShort.allocationSize(value.`height`) +
            FfiConverterUInt.allocationSize(value.`byteLen`) +
            FfiConverterByteArray.allocationSize(value.`blobSecret`)
    )

    override fun write(value: MediaRef, buf: ByteBuffer) {
        FfiConverterUByte.write(value.`kind`, buf)
        FfiConverterUShort.write(value.`durMs`, buf)
        FfiConverterUShort.write(value.`width`, buf)
        FfiConverterUShort.write(value.`height`, buf)
        FfiConverterUInt.write(value.`byteLen`, buf)
        // blobSecret is written last because it is the only variable-length field in this record.
        FfiConverterByteArray.write(value.`blobSecret`, buf)
    }
}
