/*
 * Supplies the plus icon for the add button as one shared composable instance, exposed through
 * AddIconSlot. Its invoke reads the current composer and emits an Icon with the add image, a
 * localized description and the accent tint, wrapped in trace events when tracing is on.
 */
package ui.main

import composables.ComposableContent0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import composables.ComposerKt
import androidx.compose.ui.res.stringResource
import app.torneno.android.R
import kotlin.jvm.internal.Lambda
import app.torneno.design.TypeScale

class AddIconLambda(arity: Int) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {

    @Suppress("CyclomaticComplexMethod", "LongMethod", "MagicNumber")
    @Composable
    override fun invoke() {
        val composer = currentComposer
        val p2 = 0
        // With p2 fixed at 0, (0 and 11) == 2 is false, so the skip branch is never taken and the
        // icon is emitted on every call.
        if ((p2 and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1084643926, p2, -1, "app.torneno.android.ui.main.ComposableSingletons\$MainScreenKt.lambda-1.<anonymous> (MainScreen.kt:118)")
            }
            // The content description comes from a string resource for accessibility, and the tint
            // is read from TypeScale on each composition.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = stringResource(R.string.action_add),
                tint = TypeScale.colors.accent,
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }

    companion object {

        /**
         * A single shared instance backs AddIconSlot.
         */
        @JvmField
        val instance = AddIconLambda(2)
    }
}

/** The add button's icon. */
val AddIconSlot: @Composable () -> Unit = AddIconLambda.instance
