/*
 * One function type with two behaviours chosen by a private kind code. HEX_BYTE formats a number's
 * low byte as two hex digits, and NOTES picks release notes from a LatestApk's language-keyed map.
 * Callers use the two companion instances, and any kind other than 0 behaves as NOTES.
 */
package app.update

import app.torneno.shared.config.LatestApk
import java.util.Locale

class ReleaseNotesFunction private constructor(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            // Formats one byte as two lowercase hex digits.
            0 -> return String.format("%02x", (obj as Number).toByte())
            else -> {
                val versionInfo = obj as LatestApk
                val map: Map<String, String> = versionInfo.notes
                val language = Locale.getDefault().language
                // Prefer notes in the device language, fall back to the other one.
                val pair = if (language.startsWith("zh")) Pair("zh", "en") else Pair("en", "zh")
                val preferred = pair.first
                val fallback = pair.second
                val preferredNotes = map[preferred]
                if (preferredNotes != null && !preferredNotes.isBlank()) {
                    return preferredNotes
                }
                val fallbackNotes = map[fallback]
                if (fallbackNotes != null && !fallbackNotes.isBlank()) {
                    return fallbackNotes
                }
                // Null when both languages are missing or blank, e.g. a map holding only a blank
                // "en" entry.
                return null
            }
        }
    }

    companion object {
        val HEX_BYTE = ReleaseNotesFunction(0)
        val NOTES = ReleaseNotesFunction(1)
    }
}
