/*
 * Serializes ClassicalInbandHeader field by field: two unsigned bytes for version and suite, a
 * nested ClassicalPublicIdentity, three byte arrays and an optional display name. read,
 * allocationSize and write all walk the same seven fields in the same order. read finds each field
 * only by its position, so a change to one method must be made in the other two, or every later
 * field will be decoded from the wrong offset.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeClassicalInbandHeader: FfiConverterRustBuffer<ClassicalInbandHeader> {
    override fun read(buf: ByteBuffer): ClassicalInbandHeader {
        return ClassicalInbandHeader(
            version = FfiConverterUByte.read(buf),
            suiteId = FfiConverterUByte.read(buf),
            bobIk = FfiConverterTypeClassicalPublicIdentity.read(buf),
            ekX25519Pub = FfiConverterByteArray.read(buf),
            sessionId = FfiConverterByteArray.read(buf),
            confirmB = FfiConverterByteArray.read(buf),
            bobDisplayName = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ClassicalInbandHeader) = (
            FfiConverterUByte.allocationSize(value.version)
            + FfiConverterUByte.allocationSize(value.suiteId)
            + FfiConverterTypeClassicalPublicIdentity.allocationSize(value.bobIk)
            + FfiConverterByteArray.allocationSize(value.ekX25519Pub)
            + FfiConverterByteArray.allocationSize(value.sessionId)
            + FfiConverterByteArray.allocationSize(value.confirmB)
            + FfiConverterOptionalString.allocationSize(value.bobDisplayName)
            )

    override fun write(value: ClassicalInbandHeader, buf: ByteBuffer) {
        FfiConverterUByte.write(value.version, buf)
        FfiConverterUByte.write(value.suiteId, buf)
        // The identity is handed to its own converter, which writes its ed25519 and x25519 arrays
        // at this point, in that order.
        FfiConverterTypeClassicalPublicIdentity.write(value.bobIk, buf)
        FfiConverterByteArray.write(value.ekX25519Pub, buf)
        FfiConverterByteArray.write(value.sessionId, buf)
        FfiConverterByteArray.write(value.confirmB, buf)
        FfiConverterOptionalString.write(value.bobDisplayName, buf)
    }
}
