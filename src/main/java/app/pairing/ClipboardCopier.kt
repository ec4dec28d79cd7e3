package app.pairing

import android.content.Context
import clipboard.ClipboardHelper

/** Copies a text to the clipboard; the result tells whether it worked. [kind] tells the callers apart. */
class ClipboardCopier(private val context: Context, private val kind: Int) : (String) -> Boolean {
    override fun invoke(text: String): Boolean = ClipboardHelper.copyToClipboard(context, null, text)
}
