package ui.actions

import android.content.Context
import app.torneno.account.AppContainer
import kotlinx.coroutines.CoroutineScope
import pairing.PendingItem
import startup.StartupSync

public class StartupCoroutine(
    public val appHolder: AppContainer,
    public val context: Context,
    public val repository: PendingItem,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Delegates to StartupSync.run in the caller's coroutine, and the scope argument is not
     * consulted.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        StartupSync.run(appHolder, context, repository)
    }
}
