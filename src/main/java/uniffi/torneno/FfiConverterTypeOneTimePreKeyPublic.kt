/*
 * Converts a OneTimePreKeyPublic: an unsigned index, then an X25519 byte array, then an ML-KEM-768
 * byte array. All three methods keep this order.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeOneTimePreKeyPublic : FfiConverterRustBuffer<OneTimePreKeyPublic> {
    override fun read(buf: ByteBuffer): OneTimePreKeyPublic {
        // Positional: opkIndex is read first, then opkX25519 and opkMlkem768. The two byte arrays
        // share a type, so confusing their order would not raise an error.
        return OneTimePreKeyPublic(
            FfiConverterUInt.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: OneTimePreKeyPublic) = (
            FfiConverterUInt.allocationSize(value.`opkIndex`) +
            FfiConverterByteArray.allocationSize(value.`opkX25519`) +
            FfiConverterByteArray.allocationSize(value.`opkMlkem768`)
    )

    override fun write(value: OneTimePreKeyPublic, buf: ByteBuffer) {
        FfiConverterUInt.write(value.`opkIndex`, buf)
        FfiConverterByteArray.write(value.`opkX25519`, buf)
        FfiConverterByteArray.write(value.`opkMlkem768`, buf)
    }
}
