package text

import java.util.function.IntConsumer

/** Every run of whitespace becomes one space, e.g. "a \t b" gives "a b". */
fun collapseWhitespace(value: String): String = value.replace(Regex("\\s+"), " ")

/** An invite note without control characters and with collapsed whitespace; null when nothing is left. */
fun normalizeNote(note: String): String? {
    val builder = StringBuilder()
    note.codePoints().forEach { if (!Character.isISOControl(it) || Character.isWhitespace(it)) builder.appendCodePoint(it) }
    return collapseWhitespace(builder.toString()).trim().ifEmpty { null }
}

/** Appends each code point that is not a control character to [builder]. */
class CodePointAppender(private val builder: StringBuilder) : IntConsumer {
    override fun accept(codePoint: Int) {
        if (!Character.isISOControl(codePoint)) builder.appendCodePoint(codePoint)
    }
}
