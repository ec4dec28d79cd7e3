/*
 * Encodes an optional secret one-time prekey as a tag byte, 0 for null or 1 followed by the value
 * as FfiConverterTypeSecretOneTimePreKey writes it.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * A presence byte (0 or 1), then the value when present.
 */
public object FfiConverterOptionalTypeSecretOneTimePreKey : FfiConverterRustBuffer<SecretOneTimePreKey?> {
    override fun read(buf: ByteBuffer): SecretOneTimePreKey? {
        // Any nonzero tag, not just 1, is read as present, and the inner converter then consumes
        // the following bytes.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeSecretOneTimePreKey.read(buf)
    }

    override fun allocationSize(value: SecretOneTimePreKey?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeSecretOneTimePreKey.allocationSize(value)

    override fun write(value: SecretOneTimePreKey?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSecretOneTimePreKey.write(value, buf)
        }
    }
}
