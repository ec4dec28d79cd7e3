package links

import app.wire.WireLinks

/** Reads the wire out of the first page link in a text. */
object InviteLinks {
    fun wireFromLink(text: String): String? = WireLinks.findLinks(text).firstOrNull()
}
