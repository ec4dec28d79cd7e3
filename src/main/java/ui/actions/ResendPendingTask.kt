package ui.actions

import android.content.Context
import app.torneno.account.AppContainer
import kotlinx.coroutines.CoroutineScope
import pairing.PendingItem
import navigation.resendPending

public class ResendPendingTask(
    public val appHolder: AppContainer,
    public val context: Context,
    public val item: PendingItem,
) : suspend (CoroutineScope) -> Unit {
    /** The launch-block form, with the unused completion slot. */
    constructor(appHolder: AppContainer, context: Context, item: PendingItem, completion: Any?) : this(appHolder, context, item)

    /**
     * Delegates to resendPending in the caller's coroutine, and the scope argument is not
     * consulted.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        resendPending(appHolder, context, item)
    }
}
