package ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.res.StringResources_androidKt
import app.torneno.android.R
import kotlin.jvm.internal.Lambda
import app.torneno.design.ColorScheme2

/**
 * Label content with a RowScope receiver, so its arity is 3.
 */
class TextButtonLabelLambda(arity: Int) : Lambda<Unit>(arity), Function3<RowScope, Composer, Int, Unit> {

    @Suppress("CyclomaticComplexMethod", "LongMethod", "MagicNumber")
    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        val composer = p2
        // The mask and expected value differ from the two-argument lambdas because the RowScope
        // receiver takes the first slot of the change flags.
        if ((p3 and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-516202720, p3, -1, "app.torneno.android.ui.main.ComposableSingletons\$PasteBarKt.lambda-1.<anonymous> (PasteBar.kt:50)")
            }
            TextKt.Text(
                text = StringResources_androidKt.stringResource(R.string.paste_bar_send, composer, 0),
                color = ColorScheme2.colors(composer).accent,
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }

    companion object {

        /**
         * This holds no state, so one shared instance is reused.
         */
        @JvmField
        val instance = TextButtonLabelLambda(3)
    }
}
