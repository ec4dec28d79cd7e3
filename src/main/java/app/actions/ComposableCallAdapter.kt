/*
 * Lets a composable call be stored as a plain no-argument composable function: the constructor
 * captures every argument, and invoke replays them into ContactScreen or MeAvatar.Editor depending
 * on variant. The same seven slots carry different types for the two targets. For example, model
 * holds a ContactViewModel for one and a String for the other, and each slot is cast only when
 * invoke runs. The file-level suppressions cover these unchecked casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.actions

import composables.ComposableContent0

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import ui.main.EffectLambda
import app.navigation.NavActions
import app.navigation.NavShortcuts
import ui.actions.PasteAction
import ui.actions.DeleteInviteCoroutine
import ui.me.editor.MeAvatar
import java.io.Serializable

/** Re-invokes one of two composables with the captured arguments. */
class ComposableCallAdapter(
    private val model: Any?,
    private val padding: Any?,
    private val onSelect: Serializable?,
    private val onDismiss: Serializable?,
    private val onAction: Any?,
    private val theme: Any?,
    private val options: Function<*>?,
    private val changedBits: Int,
    private val variant: Int,
) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Variant 0 renders ContactScreen and any other value renders MeAvatar.Editor. Captured
        // values are cast to the callee's parameter types, so a mismatched capture throws
        // ClassCastException here.
        when (variant) {
            // Slot order follows ContactScreen's parameters; onSelect and onAction both carry
            // NavActions.
            0 -> ContactScreen(
                model as ContactViewModel,
                padding as PaddingValues,
                onSelect as NavActions,
                onDismiss as NavShortcuts,
                onAction as NavActions,
                theme as EffectLambda,
                options as DeleteInviteCoroutine,
            )
            else -> MeAvatar.Editor(
                model as String,
                padding as Int?,
                onSelect as String,
                onDismiss as String,
                onAction as ActionDispatcher,
                theme as ActionDispatcher,
                options as Function0<Unit>,
            )
        }
    }
}
