package app.chat.dao

import uniffi.torneno.decodeWire

/** The bytes of one locked ("🔒") text; the constructor throws when [text] is not one. */
class LockedTextDecoder(text: String) {
    val bytes: ByteArray = decodeWire(text)
}
