package app.chat.dao

object MessageTextParser {
    private val NEWLINE_REGEX = Regex("\r?\n")

    // Returns the last locked segment that decodes without failing, or null.
    fun decodeFirst(text: String): String? {
        for (line in extractLockedMessages(text).asReversed()) {
            val decoded = runCatching { LockedTextDecoder(line) }
            if (decoded.isSuccess) return line
        }
        return null
    }

    /**
     * Lines without the marker are dropped, and text before the marker is cut off.
     */
    fun extractLockedMessages(text: String): List<String> {
        return NEWLINE_REGEX.split(text)
            .mapNotNull { line ->
                val lockIndex = line.indexOf("\ud83d\udd12")
                if (lockIndex < 0) return@mapNotNull null
                // Drop trailing whitespace and closing quotes or brackets after the marker.
                var end = line.length - 1
                while (end >= 0 && line[end].let { it.isWhitespace() || it in "\"'\u201d\u2019\u300d\u300f\u300b)\uff09" }) {
                    end--
                }
                line.substring(lockIndex, end + 1)
            }
    }
}
