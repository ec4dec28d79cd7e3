package app.torneno.update

import app.torneno.shared.config.LatestApk
import app.update.DownloadException
import app.update.DownloadResult
import app.update.FailureReason
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * Downloads the APK into [updatesDir] with resume support (HTTP Range),
 * trying each mirror, verifying SHA-256 + size.
 */
class ApkDownloader(private val updatesDir: File) {
    /** The folder the APKs are downloaded into. */
    val downloadDir: File get() = updatesDir

    /**
     * Download (or reuse a verified cached copy of) the APK. Returns the file.
     *
     * Throws [DownloadException] with the matching [FailureReason] on checksum
     * mismatch, network failure, unwritable storage, or cancellation.
     */
    fun download(
        apk: LatestApk,
        onProgress: (downloaded: Long, total: Long) -> Unit,
        isCancelled: () -> Boolean,
    ): File {
        try {
            return downloadToFile(apk, onProgress, isCancelled)
        } catch (e: DownloadException) {
            // Rethrown as-is so its own reason is kept rather than being reported as STORAGE.
            throw e
        } catch (e: IOException) {
            // Any other I/O failure is reported as a storage problem.
            throw DownloadException(FailureReason.STORAGE, e)
        }
    }

    companion object {
        private const val CONNECT_TIMEOUT_MS = 15_000
        private const val READ_TIMEOUT_MS = 30_000

        /** Lower-case hex SHA-256 of the file's content. */
        fun computeSha256(file: File): String {
            val digest = MessageDigest.getInstance("SHA-256")
            FileInputStream(file).use { stream ->
                val buffer = ByteArray(65536)
                while (true) {
                    val read = stream.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            // Each byte becomes two hex digits, so 32 digest bytes give a 64-character string.
            return digest.digest().joinToString("") { "%02x".format(it) }
        }
    }

    private fun downloadToFile(
        apk: LatestApk,
        onProgress: (Long, Long) -> Unit,
        isCancelled: () -> Boolean,
    ): File {
        val dir: File = updatesDir
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw DownloadException(
                FailureReason.STORAGE,
                null
            )
        }

        // The name includes versionCode, so copies of different versions never collide.
        val target = File(dir, "torneno-${apk.versionCode}.apk")

        // Cache hit: reuse only if it already matches the checksum.
        if (target.isFile && computeSha256(target)
                .equals(apk.sha256, ignoreCase = true)
        ) {
            return target
        }
        // The target is removed before any resume, so only a verified file ever sits under this
        // name.
        target.delete() // stale or corrupt -> start clean

        val partial = File(dir, "${target.name}.part")
        // A partial file that is already complete is promoted if it verifies;
        // an oversized or corrupt one is dropped. A shorter one is resumed.
        if (partial.isFile && partial.length() >= apk.size) {
            if (partial.length() == apk.size
                && computeSha256(partial).equals(apk.sha256, ignoreCase = true)
            ) {
                if (!partial.renameTo(target)) throw DownloadException(
                    FailureReason.STORAGE,
                    null
                )
                return target
            }
            partial.delete()
        }

        for (url in apk.mirrors) {
            // At most two attempts per mirror. The second runs only after RESTART_FROM_ZERO,
            // because NEXT_MIRROR breaks and DONE returns.
            for (attempt in 0..1) {
                // Cancellation is reported as NETWORK.
                if (isCancelled()) throw DownloadException(FailureReason.NETWORK, null)
                var result: DownloadResult
                try {
                    result = downloadFromMirror(
                        url,
                        partial,
                        apk,
                        onProgress,
                        isCancelled
                    )
                } catch (e: DownloadException) {
                    // A DownloadException from a mirror (storage, checksum or cancellation) ends
                    // the whole download instead of moving to the next mirror.
                    throw e
                } catch (e: IOException) {
                    // This mirror failed — move on to the next one.
                    result = DownloadResult.NEXT_MIRROR
                }
                when (result) {
                    DownloadResult.RESTART_FROM_ZERO -> {
                        // After a restart on the second attempt the inner loop ends, so the next
                        // mirror is tried.
                        continue // one retry from zero on this mirror
                    }
                    DownloadResult.NEXT_MIRROR -> break
                    DownloadResult.DONE -> {
                        // Verify the assembled file before promoting it to target.
                        if (partial.length() != apk.size || !computeSha256(partial)
                                .equals(apk.sha256, ignoreCase = true)
                        ) {
                            partial.delete()
                            throw DownloadException(
                                FailureReason.CHECKSUM,
                                null
                            )
                        }
                        if (!partial.renameTo(target)) {
                            throw DownloadException(
                                FailureReason.STORAGE,
                                null
                            )
                        }
                        return target
                    }
                }
            }
        }
        // Every mirror failed, or the mirror list was empty.
        throw DownloadException(FailureReason.NETWORK, null)
    }

    private fun downloadFromMirror(
        mirror: String,
        partial: File,
        apk: LatestApk,
        onProgress: (Long, Long) -> Unit,
        isCancelled: () -> Boolean,
    ): DownloadResult {
        val url = URL(mirror)

        if (url.protocol != "http" && url.protocol != "https") return DownloadResult.NEXT_MIRROR

        // The partial file is kept across mirrors, so a later mirror resumes where an earlier one
        // stopped.
        val existing = if (partial.isFile) partial.length() else 0L
        val connection = url.openConnection() as? HttpURLConnection
            ?: return DownloadResult.NEXT_MIRROR
        try {
            connection.connectTimeout = CONNECT_TIMEOUT_MS
            connection.readTimeout = READ_TIMEOUT_MS
            connection.instanceFollowRedirects = true
            if (existing > 0) {
                // With 1000 bytes already on disk this sends "bytes=1000-".
                connection.setRequestProperty("Range", "bytes=$existing-")
            }
            val code = connection.responseCode
            // 416 = the range is already past the end -> restart from zero.
            if (code == 416) {
                // With the partial gone, the next attempt sends no Range and expects a full 200.
                partial.delete()
                return DownloadResult.RESTART_FROM_ZERO
            }
            // 200 = server ignored (or we did not request) a range -> full restart.
            val append = code == HttpURLConnection.HTTP_PARTIAL

            // Any other status moves on and leaves the partial file untouched for the next mirror.
            if (!append && code != HttpURLConnection.HTTP_OK) return DownloadResult.NEXT_MIRROR

            val output = try {
                // With append false the stream truncates, so a 200 overwrites any earlier bytes.
                FileOutputStream(partial, append)
            } catch (e: IOException) {
                throw DownloadException(FailureReason.STORAGE, e)
            }
            output.use { out ->
                var downloaded = if (append) existing else 0L
                connection.inputStream.use { input ->
                    val buffer = ByteArray(32 * 1024)
                    while (true) {
                        if (isCancelled()) throw DownloadException(FailureReason.NETWORK, null)
                        val read = input.read(buffer)
                        if (read < 0) break
                        try {
                            out.write(buffer, 0, read)
                        } catch (e: IOException) {
                            throw DownloadException(FailureReason.STORAGE, e)
                        }
                        downloaded += read
                        // More bytes than expected: drop the file and fail the checksum.
                        if (downloaded > apk.size) {
                            // The stream is closed before the delete so the file is no longer held
                            // open.
                            out.close()
                            partial.delete()
                            throw DownloadException(FailureReason.CHECKSUM, null)
                        }
                        onProgress(downloaded, apk.size)
                    }
                }
            }
            return DownloadResult.DONE
        } finally {
            // Runs on every return path, including the early NEXT_MIRROR and RESTART results.
            connection.disconnect()
        }
    }
}
