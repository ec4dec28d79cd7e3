/*
 * Supplies initial Compose state objects. Kind 0 gives a nullable Uri state that starts at null,
 * and every other kind gives a Boolean state that starts at false.
 */
package app.chat

import android.net.Uri
import androidx.compose.runtime.mutableStateOf

internal class StateInitializer(private val kind: Int) : () -> Any? {

    override fun invoke(): Any? =
        when (kind) {
            0 -> mutableStateOf<Uri?>(null)
            1 -> mutableStateOf(false)
            else -> mutableStateOf(false)
        }

    companion object {
        val NullStateInit = StateInitializer(0)
        val FalseStateInit = StateInitializer(1)
        val DefaultStateInit = StateInitializer(2)
    }
}
