/*
 * Encodes an optional public one-time prekey as a tag byte, 0 for null or 1 followed by the key as
 * FfiConverterTypeOneTimePreKeyPublic writes it.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * A presence byte (0 or 1), then the value when present.
 */
public object FfiConverterOptionalTypeOneTimePreKeyPublic : FfiConverterRustBuffer<OneTimePreKeyPublic?> {
    override fun read(buf: ByteBuffer): OneTimePreKeyPublic? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeOneTimePreKeyPublic.read(buf)
    }

    /**
     * Null costs the single tag byte; a present key costs that byte plus whatever the inner
     * converter reports.
     */
    override fun allocationSize(value: OneTimePreKeyPublic?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeOneTimePreKeyPublic.allocationSize(value)

    override fun write(value: OneTimePreKeyPublic?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeOneTimePreKeyPublic.write(value, buf)
        }
    }
}
