/*
 * Serializes PublicIdentity records as four consecutive byte-array fields through
 * FfiConverterByteArray. read, write and allocationSize must all walk the fields in the same order
 * (ikDhX25519, ikSigEd25519, ikKemMlkem768, ikSigMldsa65), because the buffer holds only the
 * values in sequence, with no field names.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypePublicIdentity: FfiConverterRustBuffer<PublicIdentity> {
    override fun read(buf: ByteBuffer): PublicIdentity {
        // Arguments are positional, so each read fills the constructor parameter that matches
        // write's order.
        return PublicIdentity(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: PublicIdentity) = (
            FfiConverterByteArray.allocationSize(value.ikDhX25519) +
            FfiConverterByteArray.allocationSize(value.ikSigEd25519) +
            FfiConverterByteArray.allocationSize(value.ikKemMlkem768) +
            FfiConverterByteArray.allocationSize(value.ikSigMldsa65)
    )

    override fun write(value: PublicIdentity, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.ikDhX25519, buf)
        FfiConverterByteArray.write(value.ikSigEd25519, buf)
        FfiConverterByteArray.write(value.ikKemMlkem768, buf)
        FfiConverterByteArray.write(value.ikSigMldsa65, buf)
    }
}
