/*
 * Provides the send label as one shared composable taking a RowScope: localized send text in the
 * accent color, with trace events around it when tracing is on.
 */
package ui.main

import composables.ComposableContent1

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import composables.ComposerKt
import androidx.compose.ui.res.stringResource
import app.torneno.android.R
import kotlin.jvm.internal.Lambda
import app.torneno.design.TypeScale

class TextButtonLabelLambda(arity: Int) : ComposableContent1<RowScope>(), @androidx.compose.runtime.Composable (RowScope) -> Unit {

    @Suppress("CyclomaticComplexMethod", "LongMethod", "MagicNumber")
    @Composable
    override fun invoke(p1: RowScope) {
        val composer = currentComposer
        val p3 = 0
        // p3 is fixed at 0, and (0 and 81) is 0, never 16, so the skip branch is never taken and
        // the text is emitted on each call.
        if ((p3 and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-516202720, p3, -1, "app.torneno.android.ui.main.ComposableSingletons\$PasteBarKt.lambda-1.<anonymous> (PasteBar.kt:50)")
            }
            Text(
                text = stringResource(R.string.paste_bar_send),
                color = TypeScale.colors.accent,
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }

    companion object {

        /**
         * A single shared instance serves every use of this label.
         */
        @JvmField
        val instance = TextButtonLabelLambda(3)
    }
}
