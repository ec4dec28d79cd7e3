/*
 * Fills a scaffold body using the padding it is given, with kind choosing the content. It first
 * records whether the padding changed since the last composition. Kind 0 shows the conversation
 * list, with its view model and one shortcut taken from the constructor and other navigation
 * callbacks built from the navigator. Other kinds show MeTabLayout with two slot lambdas, each
 * building and invoking its own content object.
 */
package ui.actions

import composables.ComposableContent1

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.torneno.account.AppContainer
import composables.ComposeContentLambda
import content.ContainerContentLambda
import conversation.ConversationListScreen
import chatlist.ChatListViewModel
import layout.MeTabLayout
import app.navigation.NavActions
import androidx.navigation.NavController
import app.navigation.NavShortcuts
import app.update.UpdateSession

/**
 * Scaffold body. Kind 0 renders the conversation list and needs holder as a
 * ChatListViewModel and callback as NavShortcuts. Any other kind needs an AppContainer and
 * an UpdateSession.
 */
public class ScaffoldContentLambda(
    public val holder: Any,
    public val callback: Any,
    public val navigator: NavController,
    public val kind: Int,
) : ComposableContent1<PaddingValues>(), @androidx.compose.runtime.Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(
        values: PaddingValues,
    ) {
        val composer = currentComposer
        var c = 0
        // c starts at 0, so this test always passes, and c becomes 4 when the composer reports new
        // padding values and 2 otherwise.
        if ((c and 14) == 0) {
            c = c or (if (composer.changed(values)) 4 else 2)
        }
        if ((c and 91) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
        return
    }
    when (kind) {
            0 -> {
            if (isTraceInProgress()) {
            traceEventStart(32832254, c, -1, "app.torneno.android.navigation.CcNavGraph.<anonymous>.<anonymous>.<anonymous> (CcNavGraph.kt:201)")
        }
        // The holder and callback casts are unchecked, so a holder that is not a ChatListViewModel
        // or a callback that is not NavShortcuts throws here.
        ConversationListScreen.render(
            holder as ChatListViewModel,
            values,
            NavActions(navigator, 3),
            callback as NavShortcuts,
            NavShortcuts(navigator, 4),
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
            }
            else -> {
            if (isTraceInProgress()) {
            traceEventStart(300006076, c, -1, "app.torneno.android.navigation.CcNavGraph.<anonymous>.<anonymous>.<anonymous> (CcNavGraph.kt:231)")
        }
        val appHolder = holder as AppContainer
        // Each slot lambda constructs a fresh content object whenever the layout invokes it,
        // passing the current composer and 0 as its changed mask. The second slot casts callback
        // to UpdateSession only when that slot runs.
        MeTabLayout.render(
            values,
            { ComposeContentLambda(appHolder, 6)(currentComposer, 0) },
            { ContainerContentLambda(appHolder, callback as UpdateSession, navigator, 5)(currentComposer, 0) },
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
            }
        }
    }
}
