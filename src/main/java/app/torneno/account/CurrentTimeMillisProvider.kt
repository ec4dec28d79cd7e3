/*
 * Wraps System.currentTimeMillis so callers read epoch milliseconds through now().
 */
package app.torneno.account

internal object CurrentTimeMillisProvider { operator fun invoke(): Long = System.currentTimeMillis() }
internal fun CurrentTimeMillisProvider.now(): Long = this()
