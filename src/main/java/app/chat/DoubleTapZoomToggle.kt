package app.chat

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class DoubleTapZoomToggle(
    private val scale: MutableFloatState,
    private val offset: MutableState<Offset>,
) : (Offset) -> Unit {
    /**
     * The tap position is ignored; any scale above 1× counts as zoomed in.
     */
    override fun invoke(v: Offset) {
        // Toggle the zoom between 1× and 2× and reset the pan offset.
        scale.floatValue =
            if (scale.floatValue > 1f) 1f else 2f
        offset.value = Offset.Zero
    }
}
