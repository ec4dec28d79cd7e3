/*
 * Reads and writes ClassicalInitiatorOutput as five fields in sequence: root key, identity,
 * ephemeral public key, ephemeral secret and transcript. Each method passes every field to a
 * per-type converter and keeps this order, because read has no field tags and depends only on
 * position.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeClassicalInitiatorOutput: FfiConverterRustBuffer<ClassicalInitiatorOutput> {
    override fun read(buf: ByteBuffer): ClassicalInitiatorOutput {
        return ClassicalInitiatorOutput(
            sessionRootKey = FfiConverterByteArray.read(buf),
            bobIk = FfiConverterTypePublicIdentity.read(buf),
            ekX25519Pub = FfiConverterByteArray.read(buf),
            ekX25519Secret = FfiConverterByteArray.read(buf),
            transcript = FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: ClassicalInitiatorOutput) = (
            FfiConverterByteArray.allocationSize(value.sessionRootKey)
            + FfiConverterTypePublicIdentity.allocationSize(value.bobIk)
            + FfiConverterByteArray.allocationSize(value.ekX25519Pub)
            + FfiConverterByteArray.allocationSize(value.ekX25519Secret)
            + FfiConverterByteArray.allocationSize(value.transcript)
            )

    override fun write(value: ClassicalInitiatorOutput, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.sessionRootKey, buf)
        // Unlike bobIk in the inband header, this field goes through
        // FfiConverterTypePublicIdentity rather than the classical identity converter, and read
        // and allocationSize use that same converter.
        FfiConverterTypePublicIdentity.write(value.bobIk, buf)
        FfiConverterByteArray.write(value.ekX25519Pub, buf)
        FfiConverterByteArray.write(value.ekX25519Secret, buf)
        FfiConverterByteArray.write(value.transcript, buf)
    }
}
