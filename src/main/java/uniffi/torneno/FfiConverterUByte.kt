/*
 * Carries UByte values as signed Bytes, each taking one buffer byte.
 */
package uniffi.torneno

import java.nio.ByteBuffer

internal object FfiConverterUByte: FfiConverter<UByte, Byte> {
    override fun lift(value: Byte): UByte {
        // Reinterprets the bits: byte -1 lifts to 255u, and 255u lowers back to -1.
        return value.toUByte()
    }

    override fun read(buf: ByteBuffer): UByte {
        return lift(buf.get())
    }

    override fun lower(value: UByte): Byte {
        return value.toByte()
    }

    override fun allocationSize(value: UByte) = 1UL

    override fun write(value: UByte, buf: ByteBuffer) {
        buf.put(value.toByte())
    }
}
