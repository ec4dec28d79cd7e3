/*
 * Encodes a bitmap as lossy WebP, lowering quality until the bytes fit a fixed size limit,
 * otherwise throwing a localized error.
 */
package app.media

import app.torneno.android.R
import android.graphics.Bitmap
import android.os.Build
import java.io.ByteArrayOutputStream

object BitmapCompressor : Function1<Bitmap, ByteArray> {
  override operator fun invoke(bitmap: Bitmap): ByteArray {
    // lower the quality step by step until the encoded image is small enough
    for (quality in 80 downTo 45 step 5) {
      val out = ByteArrayOutputStream()
      val format = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP
      bitmap.compress(format, quality, out)
      // Tries 80, 75, …, 45, so eight encodes at most, and returns the first result at or under
      // the limit.
      if (out.size().toLong() <= 2097102L) return out.toByteArray()
    }
    throw LocalizedMessageException(R.string.media_image_too_large)
  }
}
