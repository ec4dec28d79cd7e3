package ui.notice

import android.content.DialogInterface
import app.torneno.android.receive.ProcessTextActivity
import kotlin.jvm.internal.Ref

// Marks the dialog as acted on, then launches the main client with the route.
class ConfirmClickListener(
    private val acted: Ref.BooleanRef,
    private val activity: ProcessTextActivity,
    private val route: Route,
) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, w: Int) {
        // This is set before launching, so the dismiss after the click does not finish the
        // activity.
        acted.element = true
        activity.launchMainWithRequest(route.route)
    }
}
