/*
 * Converts a Fingerprint by writing its raw byte array and then its hex string. Each of the three
 * methods keeps that same field order.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeFingerprint : FfiConverterRustBuffer<Fingerprint> {
    override fun read(buf: ByteBuffer): Fingerprint {
        // Field order matters: the byte array is read before the string, matching write.
        return Fingerprint(
            FfiConverterByteArray.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: Fingerprint) = (
            FfiConverterByteArray.allocationSize(value.`value`) +
            FfiConverterString.allocationSize(value.`hex`)
    )

    override fun write(value: Fingerprint, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`value`, buf)
        FfiConverterString.write(value.`hex`, buf)
    }
}
