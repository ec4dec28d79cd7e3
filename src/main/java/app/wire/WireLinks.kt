/*
 * Converts between wire strings and page links. buildLink writes the decoded wire bytes after "#"
 * as unpadded URL-safe Base64, and findLinks keeps the payloads that WireDecoder accepts.
 */
package app.wire

import java.util.Base64
import uniffi.torneno.decodeWire

object WireLinks {
    val pageLinkRegex = Regex("""(?i:https)://[^\s/?#]+/p/[^\s#]*#([A-Za-z0-9_-]+)""")

    /** Builds the page link: `<site>p/#<urlSafeBase64UnpaddedWireBytes>`. */
    fun buildLink(site: String, wire: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        // If decodeWire throws, the payload is empty and the link ends in "p/#".
        val wireBytes = runCatching { decodeWire(wire) }.getOrDefault(byteArrayOf())
        return "${site}p/#${encoder.encodeToString(wireBytes)}"
    }

    /** Extracts every wire payload linked in [text]. */
    fun findLinks(text: String): List<String> =
        pageLinkRegex.findAll(text).mapNotNull(WireDecoder).toList()

}
