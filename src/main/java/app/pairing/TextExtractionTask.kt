/*
 * Reads a QR code from the picture at a content URI and passes its text to a navigation action. On
 * the IO dispatcher, the stream is decoded to a bitmap, and its ARGB pixels go to ZXing through a
 * hybrid binarizer. A missing stream, an undecodable image or a failed decode all give null, and
 * then nothing is called.
 */
package app.pairing

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import app.navigation.NavActions
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the QR code in the picked picture at [uri]; its text goes to [onScanned], a picture without one does nothing. */
class TextExtractionTask(
    private val onScanned: NavActions,
    private val context: Context,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = withContext(Dispatchers.IO) {
            val bitmap = context.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream) ?: return@withContext null
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            // ZXing throws when no code is found, and runCatching turns that into null.
            runCatching { MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text }.getOrNull()
        }
        // This runs after withContext returns, so the handler is called back on the caller's
        // context.
        if (text != null) onScanned(text)
    }
}
