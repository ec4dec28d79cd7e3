package uniffi.torneno

/**
 * Runs a cleanup task once its value becomes unreachable, or when clean() is called.
 */
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    companion object
}
