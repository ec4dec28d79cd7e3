package app.pairing

import android.content.ClipboardManager
import android.content.Context
import java.util.regex.Pattern

object ClipboardHelper {
    // Three groups of four letters or digits, optionally separated by dashes.
    private val pattern = Pattern.compile("\\b[A-Za-z0-9]{4}-?[A-Za-z0-9]{4}-?[A-Za-z0-9]{4}\\b")

    // Reads the first item of the primary clip as text via [coerceToText]. Null when there is no
    // clipboard, no clip, no item or the text is empty.
    fun readClipboardText(context: Context): String? {
        // The safe cast gives null instead of throwing when the service is missing or not a
        // ClipboardManager.
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        val clip = clipboardManager.primaryClip ?: return null
        if (clip.itemCount > 0) {
            val item = clip.getItemAt(0) ?: return null
            // coerceToText yields text even for items holding a URI or intent instead of plain
            // text.
            val text = item.coerceToText(context) ?: return null
            return text.toString().takeIf { it.isNotEmpty() }
        }
        return null
    }
}
