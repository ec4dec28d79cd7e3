package extract

import app.chat.dao.MessageTextParser
import uniffi.torneno.decodeWire

/** Finds the wire texts in a pasted text, in order. */
object WireExtractor {
    fun findWires(text: String): List<String> =
        MessageTextParser.extractLockedMessages(text).filter { runCatching { decodeWire(it) }.isSuccess }
}
