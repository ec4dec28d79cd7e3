/*
 * Serializes SignedPreKeyPublic as a UInt version followed by five byte arrays. The field order
 * (spkVersion, spkX25519, spkMlkem768, ed25519Sig, ed25519SigClassical, mldsa65Sig) must stay
 * identical across read, write and allocationSize, because the buffer holds only raw values in
 * sequence.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeSignedPreKeyPublic: FfiConverterRustBuffer<SignedPreKeyPublic> {
    override fun read(buf: ByteBuffer): SignedPreKeyPublic {
        // Reads the version first, then the five arrays in write order.
        return SignedPreKeyPublic(
            FfiConverterUInt.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * The version always adds four bytes, and each array adds whatever FfiConverterByteArray
     * reports for it.
     */
    override fun allocationSize(value: SignedPreKeyPublic) = (
            FfiConverterUInt.allocationSize(value.spkVersion) +
            FfiConverterByteArray.allocationSize(value.spkX25519) +
            FfiConverterByteArray.allocationSize(value.spkMlkem768) +
            FfiConverterByteArray.allocationSize(value.ed25519Sig) +
            FfiConverterByteArray.allocationSize(value.ed25519SigClassical) +
            FfiConverterByteArray.allocationSize(value.mldsa65Sig)
    )

    override fun write(value: SignedPreKeyPublic, buf: ByteBuffer) {
        FfiConverterUInt.write(value.spkVersion, buf)
        FfiConverterByteArray.write(value.spkX25519, buf)
        FfiConverterByteArray.write(value.spkMlkem768, buf)
        FfiConverterByteArray.write(value.ed25519Sig, buf)
        FfiConverterByteArray.write(value.ed25519SigClassical, buf)
        FfiConverterByteArray.write(value.mldsa65Sig, buf)
    }
}
