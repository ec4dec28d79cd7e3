/*
 * Encodes an optional byte array as a tag byte, 0 for null or 1 followed by the length-prefixed
 * bytes; reading treats any nonzero tag as present.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * A presence byte (0 or 1), then the value when present.
 */
public object FfiConverterOptionalByteArray : FfiConverterRustBuffer<ByteArray?> {
    override fun read(buf: ByteBuffer): ByteArray? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterByteArray.read(buf)
    }

    /**
     * Example: null takes 1 byte, and a 2-byte array takes 1 + 4 + 2 = 7.
     */
    override fun allocationSize(value: ByteArray?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterByteArray.allocationSize(value)

    override fun write(value: ByteArray?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterByteArray.write(value, buf)
        }
    }
}
