/*
 * Converts SecretSignedPreKey objects to a Long handle and back, writing and reading that handle
 * as one eight-byte value in a ByteBuffer.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeSecretSignedPreKey: FfiConverter<SecretSignedPreKey, Long> {
    override fun lower(value: SecretSignedPreKey): Long {
        // Sends whatever handle uniffiCloneHandle returns, not the object itself.
        return value.uniffiCloneHandle()
    }

    override fun lift(handle: Long): SecretSignedPreKey {
        return SecretSignedPreKey(UniffiWithHandle, handle)
    }

    override fun read(buf: ByteBuffer): SecretSignedPreKey {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SecretSignedPreKey) = 8UL

    override fun write(value: SecretSignedPreKey, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
