/*
 * Draws the Edit material icon with a localized description and the theme's icon tint. Callers
 * share one instance and invoke it as a composable.
 */
package app.actions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.android.R
import app.torneno.design.MoyuTheme

/** Edit icon shown on the contact screen. */
class ContactScreenEditIconLambda {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = stringResource(R.string.action_edit),
            tint = MoyuTheme.moyuColors.iconTint
        )
    }

    companion object {
        /**
         * A single reusable instance, exposed as a static field.
         */
        @JvmField
        val instance = ContactScreenEditIconLambda()
    }
}
