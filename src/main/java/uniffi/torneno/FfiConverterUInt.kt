/*
 * Carries UInt values as signed Ints, each taking four bytes in a buffer.
 */
package uniffi.torneno

import java.nio.ByteBuffer

internal object FfiConverterUInt: FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt {
        // Keeps the bits: Int -1 lifts to 4294967295u, and lowering reverses it.
        return value.toUInt()
    }

    override fun read(buf: ByteBuffer): UInt {
        return lift(buf.getInt())
    }

    override fun lower(value: UInt): Int {
        return value.toInt()
    }

    override fun allocationSize(value: UInt) = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
