/*
 * Loads the cached entries for one media id, optionally keeps only the requested indices in
 * comparator order, and sends temporary copies of their cached files through SendMediaMessage on
 * the repository's dispatcher. An empty selection or a missing file yields Failed with NOT_READY,
 * an IOException maps to STORAGE_FULL or NOT_READY, and the copies already collected are deleted
 * when load ends.
 */
package app.media

import java.io.IOException
import kotlinx.coroutines.withContext

class ForwardIndexLoader(
    private val cache: ChannelRepository,
    private val mediaId: String,
    private val forwardIndices: List<Int>?,
    private val requestKey: String,
) {
    suspend fun load(): Any {
        val cachedEntries = cache.mediaItemDao.getMediaItems(mediaId)
        // Filter to relevant entries (if indices provided).
        val selectedEntries = if (forwardIndices != null) {
            // Duplicates are dropped, so [3, 1, 3] becomes [1, 3]; a non-null but empty list
            // throws.
            val indices = forwardIndices.distinct().sorted()
            if (indices.isEmpty()) throw IllegalArgumentException("forward indices empty")
            val available = cachedEntries.map { it.index }.toSet()
            // Any requested index with no cached entry throws rather than returning Failed.
            if (!indices.all { it in available }) throw IllegalArgumentException("forward indices out of range")
            // Keep only the requested entries, ordered by the comparator.
            cachedEntries.filter { it.index in indices }
                .sortedWith(PartIndexComparator())
        } else cachedEntries

        val files = selectedEntries.map { cache.fileCache.cachedFile(it.index, mediaId) }
        if (selectedEntries.isEmpty() || files.any { !it.exists() }) {
            return Failed(mediaId, FailureReason.NOT_READY)
        }

        // Send copies of the cached files; the copies are always deleted afterwards.
        val parts = mutableListOf<MediaPart>()
        try {
            selectedEntries.zip(files).forEach { (entry, sourceFile) ->
                val copyFile = cache.fileCache.copyForSending(sourceFile)
                parts += MediaPart(entry.kind, copyFile, entry.duration, entry.width, entry.height)
            }
            return withContext(cache.dispatcher) {
                app.media.SendMediaMessage(
                    parts,
                    cache,
                    requestKey,
                )()
            }
        } catch (e: IOException) {
            // Other exception types are not caught and propagate after the copies are deleted.
            val reason = if (e is StorageFullException) FailureReason.STORAGE_FULL else FailureReason.NOT_READY
            return Failed(mediaId, reason)
        } finally {
            parts.forEach { it.file.delete() }
        }
    }
}
