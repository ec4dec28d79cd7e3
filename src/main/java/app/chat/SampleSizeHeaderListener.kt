/*
 * Before ImageDecoder decodes pixels, this forces a software bitmap and picks the largest
 * power-of-two sample that keeps the longest side at least maxSize. For example, 5000 px with
 * maxSize 1920 gives 2.
 */
package app.chat

import android.graphics.ImageDecoder
import kotlin.math.max

internal class SampleSizeHeaderListener(private val maxSize: Int) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        val largestSide = max(info.size.width, info.size.height)
        var sampleSize = 1
        while (largestSide / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2
        }
        decoder.setTargetSampleSize(sampleSize)
    }
}
