/*
 * Implements UniffiCleaner with one JDK Cleaner and wraps each registration's Cleanable so that
 * callers only see UniffiCleaner.Cleanable.
 */
package uniffi.torneno

import java.lang.ref.Cleaner

@Suppress("RedundantVisibilityModifier")
internal class JavaLangRefCleaner : UniffiCleaner {
    /**
     * Cleaner.create starts its own thread, which runs each task once its value becomes phantom
     * reachable.
     */
    val cleaner = Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}
