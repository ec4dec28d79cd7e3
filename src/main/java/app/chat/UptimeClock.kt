/*
 * Callable clock returning milliseconds since boot, excluding deep sleep.
 */
package app.chat

import android.os.SystemClock

internal object UptimeClock : () -> Long {
    override fun invoke(): Long = SystemClock.uptimeMillis()
}
