/*
 * Converts a PreKeyBundle by chaining nested record converters for the identity and signed
 * pre-key, an optional one-time pre-key, the inviter username string, and two byte arrays. Because
 * the nested converters read and write inline, the wire format is their formats placed end to end
 * in this order.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypePreKeyBundle : FfiConverterRustBuffer<PreKeyBundle> {
    override fun read(buf: ByteBuffer): PreKeyBundle {
        // The arguments map to ik, spk, opk, inviterUsername, inviteId and pairingNonce. The last
        // two are both byte arrays, so their order must match write exactly or they swap without
        // error.
        return PreKeyBundle(
            FfiConverterTypePublicIdentity.read(buf),
            FfiConverterTypeSignedPreKeyPublic.read(buf),
            FfiConverterOptionalTypeOneTimePreKeyPublic.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * Each term calls the nested converter's own allocationSize, so the bundle's size grows with
     * the nested records and with whether opk is present.
     */
    override fun allocationSize(value: PreKeyBundle) = (
            FfiConverterTypePublicIdentity.allocationSize(value.`ik`) +
            FfiConverterTypeSignedPreKeyPublic.allocationSize(value.`spk`) +
            FfiConverterOptionalTypeOneTimePreKeyPublic.allocationSize(value.`opk`) +
            FfiConverterString.allocationSize(value.`inviterUsername`) +
            FfiConverterByteArray.allocationSize(value.`inviteId`) +
            FfiConverterByteArray.allocationSize(value.`pairingNonce`)
    )

    override fun write(value: PreKeyBundle, buf: ByteBuffer) {
        FfiConverterTypePublicIdentity.write(value.`ik`, buf)
        FfiConverterTypeSignedPreKeyPublic.write(value.`spk`, buf)
        // opk may be null, and FfiConverterOptionalTypeOneTimePreKeyPublic encodes its absence.
        FfiConverterOptionalTypeOneTimePreKeyPublic.write(value.`opk`, buf)
        FfiConverterString.write(value.`inviterUsername`, buf)
        FfiConverterByteArray.write(value.`inviteId`, buf)
        FfiConverterByteArray.write(value.`pairingNonce`, buf)
    }
}
