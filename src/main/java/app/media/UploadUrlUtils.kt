/*
 * Compares URL schemes case-insensitively and maps HTTP status codes to UploadErrorKind values.
 */
package app.media

import java.net.URL

object UploadUrlUtils {
  fun hasSameProtocol(url: URL, uploadBase: String): Boolean = url.protocol.equals(URL(uploadBase).protocol, ignoreCase = true)

  fun statusToErrorKind(status: Int): UploadErrorKind {
    if (status == 429) return UploadErrorKind.RATE_LIMITED
    if (status == 413) return UploadErrorKind.TOO_LARGE
    // 403 and 408 are checked before the 4xx range, so they give SERVER; 404 gives REJECTED.
    if (status == 403 || status == 408) return UploadErrorKind.SERVER
    if (status in 400..499) return UploadErrorKind.REJECTED
    return UploadErrorKind.SERVER
  }
}
