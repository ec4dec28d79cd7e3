/*
 * Converts ClassicalSignedPreKey to and from a buffer by handing each field to its own converter.
 * read, allocationSize and write must visit the same three fields in the same order.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeClassicalSignedPreKey : FfiConverterRustBuffer<ClassicalSignedPreKey> {
    override fun read(buf: ByteBuffer): ClassicalSignedPreKey {
        // Arguments are positional, so the first byte array read fills x25519 and the second
        // sigEd25519. Swapping them would still decode with no error.
        return ClassicalSignedPreKey(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: ClassicalSignedPreKey) = (
            FfiConverterByteArray.allocationSize(value.`x25519`) +
            FfiConverterByteArray.allocationSize(value.`sigEd25519`) +
            FfiConverterUInt.allocationSize(value.`epoch`)
    )

    override fun write(value: ClassicalSignedPreKey, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`x25519`, buf)
        FfiConverterByteArray.write(value.`sigEd25519`, buf)
        FfiConverterUInt.write(value.`epoch`, buf)
    }
}
