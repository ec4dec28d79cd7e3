package app.actions

import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.TestTagKt

/**
 * Confirm button of the contact delete dialog. Its click handler is built from callbacks and
 * confirmState.
 */
class DeleteConfirmLambda(
    val callbacks: CallbackAction,
    val confirmState: MutableState<*>
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -54671444,
                    changed,
                    -1,
                    "app.torneno.android.ui.contact.ContactContent.<anonymous> (ContactScreen.kt:223)"
                )
            }
            // UI tests locate the button by this tag, so the string must stay in step with them.
            val testTag = TestTagKt.testTag(Modifier.Companion, "contact-delete-confirm")
            // Only callbacks is a key, so a replaced confirmState keeps the handler holding the
            // earlier one.
            val delete =
                androidx.compose.runtime.remember(callbacks) {
                    ClickHandler(6, callbacks, confirmState)
                }
            ButtonKt.TextButton(
                onClick = delete,
                modifier = testTag,
                content = ContactComposables.deleteConfirmText,
                composer = composer,
                changed = 0x30000030
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
