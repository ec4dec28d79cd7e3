package uniffi.torneno

/**
 * Lifts the error buffer of a failed call into the exception to throw.
 */
interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
