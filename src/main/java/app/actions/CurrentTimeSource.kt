/*
 * Supplies the current wall-clock time in epoch milliseconds, boxed as Any.
 */
package app.actions

object CurrentTimeSource : () -> Any {
    override fun invoke(): Any = System.currentTimeMillis()
}
