package splash

import android.util.TypedValue
import android.view.ViewGroup
import android.window.SplashScreenView
import app.torneno.android.MainActivity
import support.ActivityHost

class SplashScreenHost(activity: MainActivity) : ActivityHost(activity) {
    /**
     * This must be assigned before getView or remove is called, or the access throws.
     */
    lateinit var platformView: SplashScreenView

    /**
     * No view is built here; the view shown is the one assigned to platformView.
     */
    override fun createView() = Unit

    override fun getView(): ViewGroup = platformView

    override fun remove() {
        platformView.remove()
        // Once the platform splash view is gone, the theme's light bar appearance is applied to the real decor.
        val activity = activity as MainActivity
        ThemeUtils.applyBarAppearance(activity.getTheme(), activity.getWindow().getDecorView(), TypedValue())
    }
}
