package splash

import android.view.WindowInsetsController

object WindowAppearance {
    /** Sets the light status (8) and navigation (16) bar flags from [flags], clearing the others of the two. */
    fun setLightBars(controller: WindowInsetsController, flags: Int) = controller.setSystemBarsAppearance(flags, 24)
}
