/*
 * Draws composable list content chosen by variant. Each branch casts source, handler and arg1 to
 * the types it needs, so a mismatched pairing fails with ClassCastException during composition.
 * Variant 0 draws a contact row plus divider, as ContactListBuilder uses it. Variant 1 shows a
 * navigation back-stack entry inside its owners provider. Any other variant draws a clickable
 * ListItem with the username and an AvatarSeal.
 */
package app.actions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import app.chat.ComposerActionLambda
import app.torneno.shared.model.Contact
import ui.main.EffectLambda
import app.navigation.NavActions
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

class ListItemLambda(
    private val variant: Int,
    private val source: Any?,
    private val handler: Any?,
) {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @Composable
    fun invoke(scope: Any?, arg1: Any?) {
        when (variant) {
            1 -> {
                val animatedScope = scope as AnimatedContentScope
                val entry = arg1 as NavBackStackEntry
                // handler must be a State holding the back stack. If no entry in it equals arg1,
                // the let is skipped and nothing is composed.
                val entryStack = (handler as State<List<NavBackStackEntry>>).value
                // Shows the newest visible entry equal to the animated one
                entryStack.lastOrNull { entry == it }?.let { entry ->
                    entry.LocalOwnersProvider(source as SaveableStateHolder, ComposeLambda(6, entry, animatedScope))
                }
            }
            0 -> {
                // arg1 is the item index into the contact list, and an index outside the list
                // throws.
                ContactItem((source as List<Contact>)[arg1 as Int], handler as NavActions)
                HorizontalDivider(
                    thickness = (Dimens.spacing / 4).dp,
                    color = AppTheme.colors.divider,
                )
            }
            else -> {
                // The click callback is ComposerActionLambda variant 4, built from the handler and
                // this contact on every composition.
                val contact = (source as List<Contact>)[arg1 as Int]
                ListItem(
                    headlineContent = { Text(contact.username) },
                    modifier = Modifier.clickable(onClick = ComposerActionLambda(4, handler as EffectLambda, contact)),
                    leadingContent = {
                        AvatarSeal(contact = contact)
                    },
                    colors =
                        ListItemDefaults.colors(
                            containerColor = AppTheme.colors.listItemContainer,
                        ),
                )
            }
        }
    }
}
