/*
 * Carries UShort values as signed Shorts, each taking two bytes in a buffer.
 */
package uniffi.torneno

import java.nio.ByteBuffer

internal object FfiConverterUShort: FfiConverter<UShort, Short> {
    override fun lift(value: Short): UShort {
        // Preserves the bits: Short -1 lifts to 65535u, and 65535u lowers back to -1.
        return value.toUShort()
    }

    override fun read(buf: ByteBuffer): UShort {
        return lift(buf.getShort())
    }

    override fun lower(value: UShort): Short {
        return value.toShort()
    }

    override fun allocationSize(value: UShort) = 2UL

    override fun write(value: UShort, buf: ByteBuffer) {
        buf.putShort(value.toShort())
    }
}
