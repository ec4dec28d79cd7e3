/*
 * Draws a Material 3 TextButton wired to the stored onClick, with kind choosing the content slot
 * from shared label singletons: 0 contact cancel, 1 intake notice, 2 name dialog, 3 delete
 * confirm, 4 delete dismiss. Labels are shared objects, so instances differ only in handler and
 * kind.
 */
package app.actions

import composables.ComposableContent0

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.chat.ForwardPickerSingletons
import app.pairing.ButtonStrings
import intake.IntakeNoticeSingletons
import ui.me.editor.MeNameSingletons

/**
 * Renders a `TextButton` that calls [onClick]; [kind] picks which dialog's button label
 * goes in its content slot.
 */
class ButtonContentLambda(
    @JvmField val kind: Int,
    @JvmField val onClick: () -> Unit,
) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Any kind above 4 falls through to the forward picker's label rather than failing.
        when (kind) {
            0 -> TextButton(
                onClick = onClick,
                content = ContactScreenSingletons.cancelLabel,
            )
            1 -> TextButton(
                onClick = onClick,
                content = IntakeNoticeSingletons.buttonLabel,
            )
            2 -> TextButton(
                onClick = onClick,
                content = MeNameSingletons.nameDialogButtonLabel,
            )
            3 -> TextButton(
                onClick = onClick,
                content = ButtonStrings.deleteConfirmLabel,
            )
            4 -> TextButton(
                onClick = onClick,
                content = ButtonStrings.deleteDismissLabel,
            )
            else -> TextButton(
                onClick = onClick,
                content = ForwardPickerSingletons.buttonLabel,
            )
        }
    }
}
