/*
 * A JNA callback that native code invokes with a data value and a poll result.
 */
package uniffi.torneno

import com.sun.jna.Callback

internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(data: Long, pollResult: Byte)
}
