/*
 * Supplies the current wall-clock time in milliseconds when invoked.
 */
package upload

object SystemTimeSource : Function0<Long> {
    override fun invoke(): Long = System.currentTimeMillis()
}
