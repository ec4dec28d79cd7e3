/*
 * Strings nested in containers use read, write and allocationSize. The size is an upper bound: for
 * "é", 4 + 3 = 7 bytes are reserved, but write uses 4 + 2 = 6.
 */
package uniffi.torneno

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

/**
 * A top-level string is the bare UTF-8 bytes of a buffer; inside a buffer it has a 4-byte length.
 */
public object FfiConverterString : FfiConverter<String, RustBuffer.ByValue> {
    /**
     * Copies len bytes out and then frees the native buffer in finally, so it is released even if
     * the copy throws.
     */
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): String {
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        // Decoding replaces malformed UTF-8 with U+FFFD instead of throwing.
        return byteArr.toString(Charsets.UTF_8)
    }

    fun toUtf8(value: String): ByteBuffer =
        Charsets.UTF_8.newEncoder().run {
            // With REPORT, a lone surrogate makes encode throw CharacterCodingException instead of
            // being replaced.
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value))
        }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    // At most 3 UTF-8 bytes per UTF-16 unit.
    override fun allocationSize(value: String): ULong = 4UL + value.length.toULong() * 3UL

    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        // The prefix is the UTF-8 byte count, not the character count: "é" writes 2.
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}
