package uniffi.torneno

/**
 * Marks the constructor of an object with no native counterpart.
 */
object NoHandle
