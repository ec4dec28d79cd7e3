/*
 * Loads the pairing state off the main thread and publishes it as the value of a produce-state
 * scope.
 */
package app.pairing

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PairingStateProducer internal constructor(
    private val context: Context,
    private val state: ShowStage,
    private val fingerprintHex: String,
    private val peerUsername: String,
) {
    internal suspend fun ProduceStateScope<Any?>.produce() {
        // The load runs on Dispatchers.Default, and the result is assigned only after it returns.
        this.value = withContext(Dispatchers.Default) { loadPairingState(context, state, fingerprintHex, peerUsername) }
    }
}
