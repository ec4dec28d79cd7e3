/*
 * Serializes a ClassicalPreKeyBundle as seven fields in a fixed order: version and suite bytes,
 * identity, signed prekey, optional one-time prekey, pairing nonce and inviter username. Nested
 * values are handed to their own converters, so this object only sets the order and adds up the
 * sizes. allocationSize must count every field that write emits, or the buffer may be too small.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeClassicalPreKeyBundle: FfiConverterRustBuffer<ClassicalPreKeyBundle> {
    override fun read(buf: ByteBuffer): ClassicalPreKeyBundle {
        return ClassicalPreKeyBundle(
            version = FfiConverterUByte.read(buf),
            suiteId = FfiConverterUByte.read(buf),
            ik = FfiConverterTypeClassicalPublicIdentity.read(buf),
            spk = FfiConverterTypeClassicalSignedPreKey.read(buf),
            opk = FfiConverterOptionalTypeClassicalOneTimePreKey.read(buf),
            pairingNonce = FfiConverterByteArray.read(buf),
            inviterUsername = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ClassicalPreKeyBundle) = (
            FfiConverterUByte.allocationSize(value.version)
            + FfiConverterUByte.allocationSize(value.suiteId)
            + FfiConverterTypeClassicalPublicIdentity.allocationSize(value.ik)
            + FfiConverterTypeClassicalSignedPreKey.allocationSize(value.spk)
            + FfiConverterOptionalTypeClassicalOneTimePreKey.allocationSize(value.opk)
            + FfiConverterByteArray.allocationSize(value.pairingNonce)
            + FfiConverterString.allocationSize(value.inviterUsername)
            )

    override fun write(value: ClassicalPreKeyBundle, buf: ByteBuffer) {
        FfiConverterUByte.write(value.version, buf)
        FfiConverterUByte.write(value.suiteId, buf)
        FfiConverterTypeClassicalPublicIdentity.write(value.ik, buf)
        FfiConverterTypeClassicalSignedPreKey.write(value.spk, buf)
        // opk goes through the optional wrapper converter rather than
        // FfiConverterTypeClassicalOneTimePreKey directly, and read and allocationSize use the
        // same wrapper, so all three agree on its encoding.
        FfiConverterOptionalTypeClassicalOneTimePreKey.write(value.opk, buf)
        FfiConverterByteArray.write(value.pairingNonce, buf)
        FfiConverterString.write(value.inviterUsername, buf)
    }
}
