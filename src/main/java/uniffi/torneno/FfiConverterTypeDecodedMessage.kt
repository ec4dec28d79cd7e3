/*
 * Serializes the DecodedMessage sealed type as a 4-byte integer tag followed by the payload of the
 * chosen variant. Tag 1 means Text with a string, and tag 2 means Media with a sequence of
 * MediaRef. read, allocationSize and write must agree on these tag numbers.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeDecodedMessage : FfiConverterRustBuffer<DecodedMessage> {
    override fun read(buf: ByteBuffer): DecodedMessage {
        // The tag is consumed before any payload. Any tag other than 1 or 2, including 0, throws a
        // RuntimeException, and the payload bytes are left unread.
        return when (buf.getInt()) {
            1 -> DecodedMessage.Text(
                FfiConverterString.read(buf),
            )
            2 -> DecodedMessage.Media(
                FfiConverterSequenceTypeMediaRef.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The 4UL counts the tag written by putInt. For a Text value the size is 4 plus whatever the
     * string converter reports for value.
     */
    override fun allocationSize(value: DecodedMessage) = 4UL + when(value) {
        is DecodedMessage.Text -> {
            (FfiConverterString.allocationSize(value.`value`))
        }
        is DecodedMessage.Media -> {
            (FfiConverterSequenceTypeMediaRef.allocationSize(value.`refs`))
        }
    }

    override fun write(value: DecodedMessage, buf: ByteBuffer) {
        when(value) {
            is DecodedMessage.Text -> {
                // This tag must equal the one matched in read. Changing it on one side only makes
                // every Text message fail to decode or decode as Media.
                buf.putInt(1)
                FfiConverterString.write(value.`value`, buf)
                Unit
            }
            is DecodedMessage.Media -> {
                buf.putInt(2)
                FfiConverterSequenceTypeMediaRef.write(value.`refs`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
