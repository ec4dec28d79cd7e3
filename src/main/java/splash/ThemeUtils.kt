/*
 * Reads the theme's light status-bar and navigation-bar attributes, turns them into
 * WindowInsetsController appearance flags and applies them to the decor's controller.
 * applyStatusBarStyle does the same with a fresh TypedValue.
 */
package splash

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.WindowInsetsController

object ThemeUtils {
    fun applyStatusBarStyle(theme: Resources.Theme, decor: View) {
        var tv = TypedValue()
        applyBarAppearance(theme, decor, tv)
    }

    fun applyBarAppearance(theme: Resources.Theme, decor: View, tv: TypedValue) {
        var light = android.R.attr.windowLightStatusBar
        // 8: light status bars, 16: light navigation bars.
        var flags = if (theme.resolveAttribute(light, tv, true) && tv.data != 0) {
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        } else {
            0
        }
        // The same TypedValue is overwritten here, which is safe because the status-bar result was
        // already read.
        if (theme.resolveAttribute(android.R.attr.windowLightNavigationBar, tv, true) && tv.data != 0) {
            flags += WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        }
        // Throws NullPointerException if the decor view has no insets controller.
        WindowAppearance.setLightBars(decor.getWindowInsetsController()!!, flags)
    }
}
