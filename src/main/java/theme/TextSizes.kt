package theme

import androidx.compose.ui.unit.sp

object TextSizes {
    /** The main tab bar's labels. */
    val tabLabel = 12.sp
}
