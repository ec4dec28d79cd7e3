/*
 * Renders the delete confirm button of the contact screen. invoke remembers a ClickHandler over
 * the callbacks and the confirm state, then shows a TextButton tagged for UI tests. It skips to
 * the group end when the composer can reuse earlier output.
 */
package app.actions

import composables.ComposerKt
import composables.ComposableContent0

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

class DeleteConfirmLambda(
    val callbacks: CallbackAction,
    val confirmState: MutableState<*>
) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {
    @Composable
    override fun invoke(
    ) {
        val composer = currentComposer
        val changed = 0
        if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -54671444,
                    changed,
                    -1,
                    "app.torneno.android.ui.contact.ContactContent.<anonymous> (ContactScreen.kt:223)"
                )
            }
            // The tag lets UI tests find this button by that exact string.
            val testTag = Modifier.Companion.testTag("contact-delete-confirm")
            // Keyed only on callbacks, so a new confirmState object by itself does not rebuild the
            // handler.
            val delete =
                androidx.compose.runtime.remember(callbacks) {
                    ClickHandler(6, callbacks, confirmState)
                }
            TextButton(
                onClick = delete,
                modifier = testTag,
                content = ContactComposables.deleteConfirmText,
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
