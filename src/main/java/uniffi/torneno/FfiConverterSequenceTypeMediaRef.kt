/*
 * Writes a list of media references as a 4-byte count followed by each reference in
 * FfiConverterTypeMediaRef's form. Reading builds exactly count items, so an empty list is just
 * the count 0.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * A 4-byte count, then the items in order.
 */
public object FfiConverterSequenceTypeMediaRef : FfiConverterRustBuffer<List<MediaRef>> {
    override fun read(buf: ByteBuffer): List<MediaRef> {
        val len = buf.getInt()
        return List<MediaRef>(len) { FfiConverterTypeMediaRef.read(buf) }
    }

    override fun allocationSize(value: List<MediaRef>): ULong =
        4UL + value.sumOf { FfiConverterTypeMediaRef.allocationSize(it) }

    override fun write(value: List<MediaRef>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterTypeMediaRef.write(it, buf) }
    }
}
