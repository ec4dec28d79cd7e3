package app.chat

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProduceStateLoader(private val path: String, private val sampleSize: Int) {

    // Loads off the main thread and publishes the result as the produced state.
    suspend fun ProduceStateScope<Any?>.load() {
        // The decoded result replaces the produced state only after the IO work finishes.
        value = withContext(Dispatchers.IO) {
            DecodeBitmapFromFile(path, sampleSize, null).invoke(this, null)
        }
    }
}
