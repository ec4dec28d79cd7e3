package ui.actions

import android.content.Context
import app.torneno.account.AppContainer
import kotlinx.coroutines.CoroutineScope
import pairing.PendingItem
import navigation.resendPending

public class StartupCoroutine(
    public val appHolder: AppContainer,
    public val context: Context,
    public val repository: PendingItem,
) : suspend (CoroutineScope) -> Unit {
    /** The launch-block form, with the unused completion slot. */
    constructor(appHolder: AppContainer, context: Context, repository: PendingItem, completion: Any?) : this(appHolder, context, repository)

    /**
     * Delegates to StartupSync.run in the caller's coroutine, and the scope argument is not
     * consulted.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        resendPending(appHolder, context, repository)
    }
}
