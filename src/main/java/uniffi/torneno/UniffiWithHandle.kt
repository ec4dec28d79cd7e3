package uniffi.torneno

/**
 * Marks the constructor that wraps a handle the native side returned.
 */
object UniffiWithHandle
