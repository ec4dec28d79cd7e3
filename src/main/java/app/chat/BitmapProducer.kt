package app.chat

import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapProducer(private val path: String?, private val isVideo: Boolean, private val targetSize: Int) {
    /**
     * A null path skips loading. Decoding runs on the IO dispatcher. The value is always assigned
     * afterwards, so a failed load replaces any earlier bitmap with null.
     */
    suspend fun produce(state: ProduceStateScope<ImageBitmap?>) {
        val candidate = path?.let {
            withContext(Dispatchers.IO) {
                ThumbnailLoader(it, isVideo, targetSize).load()
            }
        }
        state.value = candidate
    }
}
