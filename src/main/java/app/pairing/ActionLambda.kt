package app.pairing

import android.content.Context
import ui.actions.ShareApkTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionLambda constructor(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val context: Context,
) : (Boolean) -> Unit {
    /**
     * Each call launches a new coroutine and returns at once; kind 0 and 1 pick their jobs, any
     * other value does nothing.
     */
    public override fun invoke(value: Boolean) {
        when (kind) {
            0 -> scope.launch { ShareApkTask(context, value)(this) }
            1 -> scope.launch { ShareApkTask(context, value)(this) }
        }
    }
}
