package ui.notice

import android.content.DialogInterface
import app.torneno.android.receive.ProcessTextActivity
import kotlin.jvm.internal.Ref

// Finishes the activity when the dialog is dismissed without acting on it.
class DismissFinishListener(
    private val acted: Ref.BooleanRef,
    private val activity: ProcessTextActivity,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface) {
        // Cancel or back leave acted false, so only those dismissals finish the activity.
        if (!acted.element) activity.finish()
    }
}
