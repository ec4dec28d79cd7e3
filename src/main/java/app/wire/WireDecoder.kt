package app.wire

import java.util.Base64
import uniffi.torneno.encodeWire

/**
 * Decodes the URL-safe Base64 payload in capturing group 1 and re-encodes it with [encodeWire],
 * or returns null when the bytes do not look like a wire.
 */
object WireDecoder : (MatchResult) -> String? {
    override fun invoke(result: MatchResult): String? {
        // Malformed Base64 yields null instead of throwing.
        val bytes = runCatching {
            Base64.getUrlDecoder().decode(result.groupValues[1])
        }.getOrNull() ?: return null
        // Needs at least 3 bytes, with a first byte of -53 and a second byte of 1 or 2.
        return if (bytes.size >= 3 && bytes[0] == (-53).toByte() && (bytes[1] == 1.toByte() || bytes[1] == 2.toByte())) {
            encodeWire(bytes)
        } else null
    }
}
