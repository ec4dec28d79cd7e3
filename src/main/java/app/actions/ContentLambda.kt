/*
 * Replays a stored composable call by switching on an integer code and casting three untyped slots
 * to the parameter types of the chosen target. The secondary constructor fixes the code and slot
 * order for the action bar. Invoke reads the slots back in whatever order each target needs, so
 * the order they are stored in and the order they are passed in can differ.
 */
package app.actions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import app.chat.ActionBar
import app.chat.ChatEvent
import app.chat.ChatHeader
import app.chat.ChatModel
import app.components.EntryActions
import app.conversation.ConversationModel
import app.conversation.ConversationRoute
import app.conversation.MessageSnackbars
import app.conversation.TitleField
import app.data.LabelValue
import app.domain.PanelContent
import app.domain.PanelStyle
import app.layout.LabeledAction
import app.layout.ScreenLayout
import app.model.ListEntry
import app.navigation.BackStackContent
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import app.screens.ChatFrame
import app.screens.MessageBranchFailed
import app.screens.PanelState
import app.screens.Section
import app.screens.SectionItem
import app.screens.SectionPair
import app.screens.StatusPanel
import app.state.ChatState

/** Re-runs one composable call: [kind] picks the body, the three stored values are its arguments. */
class ContentLambda(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) {
    /**
     * Stores onSecondary in the first slot and onPrimary in the second; branch 2 swaps them back,
     * so ActionBar still receives onPrimary, onSecondary, then modifier.
     */
    constructor(
        onPrimary: () -> Unit,
        onSecondary: () -> Unit,
        modifier: Modifier,
    ) : this(2, onSecondary, onPrimary, modifier)

    @Composable
    operator fun invoke() {
        // The casts are unchecked, so a slot holding the wrong type fails only when invoke runs,
        // not when the object is built.
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            // Code 0 expects a String, then a no-argument callback, then a callback that takes a
            // String.
            0 -> ContactNameDialog(
                first as String,
                second as () -> Unit,
                third as (String) -> Unit,
            )

            1 -> EntryActions(
                first as ListEntry,
                second as () -> Unit,
                third as () -> Unit,
            )

            2 -> ActionBar(
                second as () -> Unit,
                first as () -> Unit,
                third as Modifier,
            )

            3 -> ChatHeader(
                first as ChatModel,
                second as ChatState,
                third as Modifier,
            )

            4 -> ScreenLayout(
                first as PaddingValues,
                second as @Composable () -> Unit,
                third as @Composable () -> Unit,
            )

            // The label value sits in the third slot and the callback in the second, so they are
            // passed in swapped order.
            5 -> LabeledAction(
                first as String,
                third as LabelValue,
                second as () -> Unit,
            )

            6 -> MessageSnackbars(
                first as l3.A_2<String>,
                second as SnackbarHostState,
                third as SnackbarActions,
            )

            7 -> ConversationRoute(
                first as ConversationModel,
                second as ScreenActions,
                third as P0.r,
            )

            8 -> TitleField(
                first as String,
                second as String,
                third as (String) -> Unit,
            )

            // Calls LocalOwnersProvider as an extension on the stored back-stack entry, with the
            // saveable state holder and the content taken from the other two slots.
            9 -> (first as NavBackStackEntry).LocalOwnersProvider(
                second as SaveableStateHolder,
                third as @Composable () -> Unit,
            )

            10 -> StatusPanel(
                first as PanelState,
                second as PanelContent,
                third as PanelStyle,
            )

            11 -> SectionPair(
                first as Section,
                second as SectionItem,
                third as SectionItem,
            )

            12 -> ChatFrame(
                first as ChatModel,
                second as ChatState,
                third as @Composable () -> Unit,
            )

            // Passes the event from the third slot before the callback from the second.
            13 -> BackStackContent(
                first as List<*>,
                third as ChatEvent,
                second as () -> Unit,
            )

            else -> MessageBranchFailed(first as String, second as () -> Unit, third as () -> Unit)
        }
    }
}
