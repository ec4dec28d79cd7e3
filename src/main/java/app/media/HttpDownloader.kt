/*
 * Downloads "<base>/b/<path>" into memory and checks it against an expected byte count. Non-200
 * statuses, size mismatches and I/O failures all surface as UploadException with a kind. Progress
 * is reported as a fraction after each chunk, then 1.0 at the end, and the connection is
 * disconnected on every exit.
 */
package app.media

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class HttpDownloader(
 private val downloader: Downloader,
 private val path: String,
 private val expectedSize: Long,
 private val onProgress: ProgressCallback,
) : Function1<String, ByteArray> {
  override operator fun invoke(base: String): ByteArray {
    val url = URL("$base/b/$path")
    val conn = try {
      url.openConnection() as HttpURLConnection
    } catch (cause: IOException) {
      throw UploadException(UploadErrorKind.NETWORK, cause)
    }
    conn.connectTimeout = 15000
    conn.readTimeout = 60000
    conn.useCaches = false
    // Redirects are not followed, so a 3xx status falls into the SERVER branch below.
    conn.instanceFollowRedirects = false
    try {
      conn.requestMethod = "GET"
      // Identity encoding keeps the transferred bytes equal to the raw blob, so the byte counts
      // can be compared with expectedSize.
      conn.setRequestProperty("Accept-Encoding", "identity")
      val status = conn.responseCode
      if (status != 200) {
        val kind = when (status) {
          403, 404 -> UploadErrorKind.GONE
          429 -> UploadErrorKind.RATE_LIMITED
          else -> UploadErrorKind.SERVER
        }
        throw UploadException(kind, null)
      }
      val declared = conn.contentLengthLong
      // A length of -1 means unknown and skips this check; the stream count below still enforces
      // the size.
      if (declared >= 0 && declared != expectedSize) throw UploadException(UploadErrorKind.NETWORK, null)
      return conn.inputStream.use { `in` ->
        val buffer = ByteArrayOutputStream(expectedSize.toInt())
        val chunk = ByteArray(65536)
        var total = 0L
        while (true) {
          val n = `in`.read(chunk)
          if (n < 0) break
          total += n.toLong()
          // Fails as soon as the body overruns, before the extra bytes are buffered.
          if (total > expectedSize) throw UploadException(UploadErrorKind.NETWORK, null)
          buffer.write(chunk, 0, n)
          onProgress(total.toDouble() / expectedSize.toDouble())
        }
        // Catches a body that ends early, for example 900 bytes against an expected 1000.
        if (total != expectedSize) throw UploadException(UploadErrorKind.NETWORK, null)
        onProgress(1.0)
        buffer.toByteArray()
      }
    } catch (cause: UploadException) {
      throw cause
    } catch (cause: IOException) {
      throw UploadException(UploadErrorKind.NETWORK, cause)
    } finally {
      conn.disconnect()
    }
  }
}
