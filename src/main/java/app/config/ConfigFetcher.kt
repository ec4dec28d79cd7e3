/*
 * Downloads one config document by appending a fixed file name to a base URL and sending a single
 * GET with caching and redirects turned off. The body comes back as UTF-8 text only on status 200,
 * and only if it stays within 64 KiB and reading finishes within 8 seconds of that response. Any
 * other outcome, including an exception, returns null, and the connection is always disconnected.
 */
package app.config

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

class ConfigFetcher {
    private val MAX_BYTES = 64 * 1024
    private val TIMEOUT_MS = 8_000L

    @Suppress("DEPRECATION")
    fun fetchConfig(url: String): String? {
        var connection: HttpURLConnection? = null
        return try {
            // The base URL is joined directly to the name, so it needs a trailing slash to form a
            // path.
            connection = URL(url + "torneno-config.json").openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.useCaches = false
            connection.instanceFollowRedirects = false
            connection.connectTimeout = TIMEOUT_MS.toInt()
            connection.readTimeout = TIMEOUT_MS.toInt()
            
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val deadlineNs = System.nanoTime() + (TIMEOUT_MS * 1_000_000L)
                val baos = ByteArrayOutputStream()
                connection.inputStream.use { stream ->
                    val buf = ByteArray(8 * 1024)
                    while (true) {
                        val len = stream.read(buf)
                        if (len < 0) break
                        // Checked only after each read returns, so one slow read can run past the
                        // deadline before this check fires.
                        if (System.nanoTime() > deadlineNs) return null
                        // Checked before writing, so the buffer never holds more than 65,536
                        // bytes. For example, 60,000 buffered plus an 8,192-byte chunk gives null.
                        if (baos.size() + len > MAX_BYTES) return null
                        baos.write(buf, 0, len)
                    }
                }
                baos.toString(Charsets.UTF_8.name())
            } else {
                null
            }
        } catch (e: Exception) {
            null
        } finally {
            connection?.disconnect()
        }
    }
}
