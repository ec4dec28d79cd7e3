/*
 * Converts ClassicalPublicIdentity as two byte arrays, ed25519 then x25519. The header and bundle
 * converters embed it by calling these methods inline, so this field order is also part of their
 * encodings.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeClassicalPublicIdentity: FfiConverterRustBuffer<ClassicalPublicIdentity> {
    override fun read(buf: ByteBuffer): ClassicalPublicIdentity {
        return ClassicalPublicIdentity(
            ed25519 = FfiConverterByteArray.read(buf),
            x25519 = FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: ClassicalPublicIdentity) = (
            FfiConverterByteArray.allocationSize(value.ed25519)
            + FfiConverterByteArray.allocationSize(value.x25519)
            )

    override fun write(value: ClassicalPublicIdentity, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.ed25519, buf)
        FfiConverterByteArray.write(value.x25519, buf)
    }
}
