/*
 * Adapts a JDK Cleaner.Cleanable to UniffiCleaner.Cleanable by forwarding clean() to the wrapped
 * instance.
 */
package uniffi.torneno

import java.lang.ref.Cleaner

@Suppress("RedundantVisibilityModifier")
internal class JavaLangRefCleanable(
    @Suppress("unused")
    val cleanable: Cleaner.Cleanable,
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
