/*
 * Moves the nine-field result of the initiator side of a handshake across the buffer. Each field
 * is delegated to a converter: byte arrays for keys and ciphertexts, a nested PublicIdentity
 * converter, and optional byte arrays for the last three fields. read, allocationSize and write
 * list the fields in one fixed order, and that order is the whole wire format.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeInitiatorHandshakeOutput : FfiConverterRustBuffer<InitiatorHandshakeOutput> {
    override fun read(buf: ByteBuffer): InitiatorHandshakeOutput {
        // The arguments map by position to sessionRootKey, bobIdentityPublic, ekX25519Pub,
        // ekMlkemPub, kemCtToSpk, kemCtToIk, kemCtToOpk, ekX25519Secret and ekMlkemSecret. Four
        // plain byte arrays come in a row, so reordering any of them silently swaps values instead
        // of failing.
        return InitiatorHandshakeOutput(
            FfiConverterByteArray.read(buf),
            FfiConverterTypePublicIdentity.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterOptionalByteArray.read(buf),
        )
    }

    /**
     * The size must sum the same nine converters that write uses. A term left out or added makes
     * the total disagree with the bytes actually written.
     */
    override fun allocationSize(value: InitiatorHandshakeOutput) = (
            FfiConverterByteArray.allocationSize(value.`sessionRootKey`) +
            FfiConverterTypePublicIdentity.allocationSize(value.`bobIdentityPublic`) +
            FfiConverterByteArray.allocationSize(value.`ekX25519Pub`) +
            FfiConverterByteArray.allocationSize(value.`ekMlkemPub`) +
            FfiConverterByteArray.allocationSize(value.`kemCtToSpk`) +
            FfiConverterByteArray.allocationSize(value.`kemCtToIk`) +
            FfiConverterOptionalByteArray.allocationSize(value.`kemCtToOpk`) +
            FfiConverterOptionalByteArray.allocationSize(value.`ekX25519Secret`) +
            FfiConverterOptionalByteArray.allocationSize(value.`ekMlkemSecret`)
    )

    override fun write(value: InitiatorHandshakeOutput, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`sessionRootKey`, buf)
        FfiConverterTypePublicIdentity.write(value.`bobIdentityPublic`, buf)
        FfiConverterByteArray.write(value.`ekX25519Pub`, buf)
        FfiConverterByteArray.write(value.`ekMlkemPub`, buf)
        FfiConverterByteArray.write(value.`kemCtToSpk`, buf)
        FfiConverterByteArray.write(value.`kemCtToIk`, buf)
        // The three optional fields may be null. Their presence is encoded by
        // FfiConverterOptionalByteArray, so null and an empty array are handled by that converter
        // rather than here.
        FfiConverterOptionalByteArray.write(value.`kemCtToOpk`, buf)
        FfiConverterOptionalByteArray.write(value.`ekX25519Secret`, buf)
        FfiConverterOptionalByteArray.write(value.`ekMlkemSecret`, buf)
    }
}
