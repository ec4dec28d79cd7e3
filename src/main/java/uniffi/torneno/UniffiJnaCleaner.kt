/*
 * Registers cleanup tasks with JNA's shared Cleaner and wraps each returned handle, so callers
 * only ever hold a UniffiCleaner.Cleanable whose clean() passes straight to JNA.
 */
package uniffi.torneno

import com.sun.jna.internal.Cleaner

/**
 * The fallback where java.lang.ref.Cleaner is missing (Android below API 33).
 */
internal class UniffiJnaCleaner : UniffiCleaner {
    private val cleaner = Cleaner.getCleaner()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable {
        val cleanable = cleaner.register(value, cleanUpTask)
        return object : UniffiCleaner.Cleanable {
            override fun clean() = cleanable.clean()
        }
    }
}
