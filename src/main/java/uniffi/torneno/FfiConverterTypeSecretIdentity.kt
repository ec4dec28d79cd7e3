/*
 * Passes SecretIdentity objects as a single 64-bit handle, which is written into buffers as one
 * Long.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeSecretIdentity: FfiConverter<SecretIdentity, Long> {
    override fun lower(value: SecretIdentity): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(handle: Long): SecretIdentity {
        return SecretIdentity(UniffiWithHandle, handle)
    }

    override fun read(buf: ByteBuffer): SecretIdentity {
        return lift(buf.getLong())
    }

    /**
     * Always eight bytes, the size of the Long handle that write puts in the buffer.
     */
    override fun allocationSize(value: SecretIdentity) = 8UL

    override fun write(value: SecretIdentity, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
