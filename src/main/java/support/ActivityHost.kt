package support

import android.app.Activity
import android.view.ViewGroup
import splash.DeferredFactory

/** A splash screen over [activity]: its view is the inflated pairing_splash layout. */
open class ActivityHost(val activity: Activity) {
    @Suppress("UNCHECKED_CAST")
    private val splashView: ViewGroup by lazy(DeferredFactory(this, 0) as () -> ViewGroup)

    /** Puts the splash view over the activity's content. */
    open fun createView() {
        (activity.window.decorView as ViewGroup).addView(getView())
    }

    open fun getView(): ViewGroup = splashView

    open fun remove() {
        (getView().parent as? ViewGroup)?.removeView(getView())
    }
}
