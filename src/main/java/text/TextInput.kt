package text

/** Typed text as it is kept: control characters dropped, whitespace runs collapsed, trimmed. */
fun String.parse(): String = normalizeNote(this) ?: ""

/** The text itself, or null when it is blank. */
fun String.nonBlank(): String? = takeIf { it.isNotBlank() }
