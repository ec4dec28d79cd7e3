/*
 * Packs the arguments of one of four composable calls into a single `() -> Unit` object so the
 * call can be stored and run later. The integer kind picks the target: 0 renders
 * PendingContactRow, 1 the MeAvatar editor, 2 a NavHost, and any other value MeSettings. invoke
 * casts each stored field back to the type its target expects, so the fields must match the kind
 * they were built for.
 */
package app.actions

import composables.ComposableContent0

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue
import app.torneno.shared.model.Contact
import app.torneno.account.AppContainer
import editor.EditorState
import ui.me.editor.MeAvatar
import ui.actions.NavGraphBuilderBlock
import androidx.navigation.compose.NavHost
import app.navigation.NavActions
import androidx.navigation.NavController
import app.navigation.NavShortcuts
import pairing.PendingItem
import app.update.UpdateSession
import navigation.MeSettings
import ui.main.EffectLambda

class DeferredComposableCall(
    private val subject: Any?,
    private val value: Any?,
    private val secondary: Any?,
    private val tertiary: Any?,
    private val callback: Function<*>,
    private val changedFlags: Int,
    private val kind: Int,
) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {
    /**
     * Fixes kind to 1, the avatar editor, and passes each argument to the field of the same name.
     */
    constructor(
        subject: EditorState,
        value: TextFieldValue,
        callback: Function1<*, *>,
        secondary: Function1<*, *>,
        tertiary: Function0<*>,
        changedFlags: Int,
    ) : this(subject, value, secondary, tertiary, callback, changedFlags, 1)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        val call = this
        // A field of the wrong type fails here with ClassCastException during composition, not
        // when the object is built.
        when (call.kind) {
            0 -> PendingContactRow(
                call.subject as PendingItem,
                call.value as Contact,
                call.secondary as NavActions,
                call.tertiary as EffectLambda,
                call.callback as (Any?) -> Unit,
            )
            1 -> MeAvatar.Editor(
                call.subject as EditorState,
                call.value as TextFieldValue,
                call.callback as (Any?) -> Unit,
                call.secondary as (Any?) -> Unit,
                call.tertiary as () -> Unit,
            )
            // Only subject (the controller), value (the start destination route) and callback (the
            // graph builder) are read for this kind.
            2 -> NavHost(
                call.subject as androidx.navigation.NavHostController,
                call.value as String,
                builder = call.callback as NavGraphBuilderBlock,
            )
            else -> MeSettings(
                call.subject as AppContainer,
                call.value as UpdateSession,
                call.secondary as NavShortcuts,
                call.tertiary as NavShortcuts,
                call.callback as NavShortcuts,
            )
        }
    }
}
