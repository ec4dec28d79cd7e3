/*
 * Supplies wall-clock time in milliseconds as a function value.
 */
package app.media

object CurrentTimeMillisRef : Function0<Long> {
  override operator fun invoke(): Long = System.currentTimeMillis()
}
