package app.media

/**
 * Walks the boxes of an MP4 file and collects the types of those that carry privacy metadata:
 * the [PrivacyBoxTypes.forbiddenBoxes] types, and uuid boxes holding XMP.
 */
object BoxScanner {
    /** The user type of the uuid box that holds XMP (BE7ACFCB-97A9-42E8-9C71-999491E3AFAC). */
    @JvmField
    val bytes: ByteArray = byteArrayOf(
        0xBE.toByte(), 0x7A, 0xCF.toByte(), 0xCB.toByte(), 0x97.toByte(), 0xA9.toByte(), 0x42, 0xE8.toByte(),
        0x9C.toByte(), 0x71, 0x99.toByte(), 0x94.toByte(), 0x91.toByte(), 0xE3.toByte(), 0xAF.toByte(), 0xAC.toByte(),
    )

    private val containers = setOf("moov", "trak", "mdia", "minf", "stbl", "udta", "meta", "edts", "dinf", "moof", "traf", "ilst")

    /** Scans the boxes in [data] from [from] to [to]; a malformed box ends the scan of its level. */
    @JvmStatic
    fun scan(data: ByteArray, from: Int, to: Int, depth: Int, hits: MutableList<Any?>) {
        var pos = from
        while (pos + 8 <= to) {
            var size = readUInt(data, pos)
            val type = String(data, pos + 4, 4, Charsets.ISO_8859_1)
            var header = 8
            if (size == 1L) {
                if (pos + 16 > to) return
                size = (readUInt(data, pos + 8) shl 32) or readUInt(data, pos + 12)
                header = 16
            } else if (size == 0L) {
                size = (to - pos).toLong()
            }
            if (size < header || size > to - pos) return
            val end = pos + size.toInt()
            if (PrivacyBoxTypes.forbiddenBoxes.contains(type)) {
                hits.add(type)
            } else if (type == "uuid" && end - pos >= header + 16 &&
                data.copyOfRange(pos + header, pos + header + 16).contentEquals(bytes)
            ) {
                hits.add("XMP ")
            } else if (type in containers && depth < 16) {
                // An ISO meta box starts with 4 bytes of version and flags; a QuickTime one doesn't.
                val fullBox = type == "meta" && end - pos >= header + 8 &&
                    String(data, pos + header + 8, 4, Charsets.ISO_8859_1) == "hdlr"
                scan(data, pos + header + if (fullBox) 4 else 0, end, depth + 1, hits)
            }
            pos = end
        }
    }

    private fun readUInt(data: ByteArray, at: Int): Long =
        ((data[at].toLong() and 0xFF) shl 24) or ((data[at + 1].toLong() and 0xFF) shl 16) or
            ((data[at + 2].toLong() and 0xFF) shl 8) or (data[at + 3].toLong() and 0xFF)
}
