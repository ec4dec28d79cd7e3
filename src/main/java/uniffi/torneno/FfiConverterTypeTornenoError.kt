/*
 * Maps TornenoException variants to and from an integer tag in a ByteBuffer. read takes a
 * four-byte tag, picks the variant and then reads a message string for it. write emits only the
 * tag, and allocationSize reports those same four bytes.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeTornenoError : FfiConverterRustBuffer<TornenoException> {
    override fun read(buf: ByteBuffer): TornenoException {
        
            // Tags run from 1 to 7 in the order of the when branches. For example, tag 4 builds
            // AeadFailed carrying the string that follows the tag. Any other tag throws
            // RuntimeException instead of returning a value.
            return when(buf.getInt()) {
            1 -> TornenoException.InvalidLength(
                FfiConverterString.read(buf)
                )
            2 -> TornenoException.UnsupportedSuite(
                FfiConverterString.read(buf)
                )
            3 -> TornenoException.UnsupportedVersion(
                FfiConverterString.read(buf)
                )
            4 -> TornenoException.AeadFailed(
                FfiConverterString.read(buf)
                )
            5 -> TornenoException.SignatureFailed(
                FfiConverterString.read(buf)
                )
            6 -> TornenoException.Decoding(
                FfiConverterString.read(buf)
                )
            7 -> TornenoException.Internal(
                FfiConverterString.read(buf)
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    override fun allocationSize(value: TornenoException): ULong {
        return 4UL
    }

    override fun write(value: TornenoException, buf: ByteBuffer) {
        // Each branch writes the number that read maps back to the same variant, so the two tables
        // must stay in step when a variant is added or reordered.
        when(value) {
            is TornenoException.InvalidLength -> {
                buf.putInt(1)
                Unit
            }
            is TornenoException.UnsupportedSuite -> {
                buf.putInt(2)
                Unit
            }
            is TornenoException.UnsupportedVersion -> {
                buf.putInt(3)
                Unit
            }
            is TornenoException.AeadFailed -> {
                buf.putInt(4)
                Unit
            }
            is TornenoException.SignatureFailed -> {
                buf.putInt(5)
                Unit
            }
            is TornenoException.Decoding -> {
                buf.putInt(6)
                Unit
            }
            is TornenoException.Internal -> {
                buf.putInt(7)
                Unit
            }
        }
    }
    
}
