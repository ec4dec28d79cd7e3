/*
 * Moves Session objects as Long handles: lower and write emit the handle from uniffiCloneHandle,
 * while lift and read wrap a handle in a fresh Session.
 */
package uniffi.torneno

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeSession: FfiConverter<Session, Long> {
    override fun lower(value: Session): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(handle: Long): Session {
        return Session(UniffiWithHandle, handle)
    }

    override fun read(buf: ByteBuffer): Session {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Session) = 8UL

    override fun write(value: Session, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
