/*
 * Encodes a ClassicalOneTimePreKey as an unsigned int id followed by a byte array. read,
 * allocationSize and write all keep that order, so the id is always consumed before the key bytes
 * that follow it.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeClassicalOneTimePreKey: FfiConverterRustBuffer<ClassicalOneTimePreKey> {
    override fun read(buf: ByteBuffer): ClassicalOneTimePreKey {
        return ClassicalOneTimePreKey(
            id = FfiConverterUInt.read(buf),
            x25519 = FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: ClassicalOneTimePreKey) = (
            FfiConverterUInt.allocationSize(value.id)
            + FfiConverterByteArray.allocationSize(value.x25519)
            )

    override fun write(value: ClassicalOneTimePreKey, buf: ByteBuffer) {
        FfiConverterUInt.write(value.id, buf)
        FfiConverterByteArray.write(value.x25519, buf)
    }
}
