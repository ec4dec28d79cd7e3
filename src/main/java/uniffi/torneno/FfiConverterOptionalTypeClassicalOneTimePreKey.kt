/*
 * Encodes an optional classical one-time prekey as a tag byte, 0 for null or 1 followed by the key
 * in FfiConverterTypeClassicalOneTimePreKey's form.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * A presence byte (0 or 1), then the value when present.
 */
public object FfiConverterOptionalTypeClassicalOneTimePreKey : FfiConverterRustBuffer<ClassicalOneTimePreKey?> {
    override fun read(buf: ByteBuffer): ClassicalOneTimePreKey? {
        // Only a zero tag yields null; any other tag value goes on to read a full key, so the
        // following bytes must hold one.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeClassicalOneTimePreKey.read(buf)
    }

    override fun allocationSize(value: ClassicalOneTimePreKey?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeClassicalOneTimePreKey.allocationSize(value)

    override fun write(value: ClassicalOneTimePreKey?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeClassicalOneTimePreKey.write(value, buf)
        }
    }
}
