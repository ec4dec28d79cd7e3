/*
 * Extension form of the clipboard check, delegating to ClipboardHelper with this context.
 */
package clipboard

import android.content.Context

fun Context.hasTextClip(): Boolean = ClipboardHelper.hasTextClip(this)
