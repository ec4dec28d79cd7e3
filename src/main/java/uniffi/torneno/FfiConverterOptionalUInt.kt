/*
 * Encodes an optional UInt as a tag byte, 0 for null or 1 followed by the number as
 * FfiConverterUInt writes it.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * A presence byte (0 or 1), then the value when present.
 */
public object FfiConverterOptionalUInt : FfiConverterRustBuffer<UInt?> {
    override fun read(buf: ByteBuffer): UInt? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterUInt.read(buf)
    }

    /**
     * Null takes 1 byte; a present value takes 1 plus the inner converter's size.
     */
    override fun allocationSize(value: UInt?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterUInt.allocationSize(value)

    override fun write(value: UInt?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUInt.write(value, buf)
        }
    }
}
