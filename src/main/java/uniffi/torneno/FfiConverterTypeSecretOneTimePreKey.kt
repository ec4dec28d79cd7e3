/*
 * Maps SecretOneTimePreKey objects to and from a Long handle; buffer read and write reuse lift and
 * lower for the conversion.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeSecretOneTimePreKey: FfiConverter<SecretOneTimePreKey, Long> {
    override fun lower(value: SecretOneTimePreKey): Long {
        return value.uniffiCloneHandle()
    }

    /**
     * Wraps the raw handle in a new object.
     */
    override fun lift(handle: Long): SecretOneTimePreKey {
        return SecretOneTimePreKey(UniffiWithHandle, handle)
    }

    override fun read(buf: ByteBuffer): SecretOneTimePreKey {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SecretOneTimePreKey) = 8UL

    override fun write(value: SecretOneTimePreKey, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
