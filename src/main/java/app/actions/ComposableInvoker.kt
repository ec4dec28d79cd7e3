// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.actions

import composables.ComposableContent0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.torneno.account.AppContainer
import app.chat.ChatComposerBar
import app.chat.ChatUiState
import app.chat.ComposerActionLambda
import app.chat.IconActionRow
import app.nav.NavGraph
import app.navigation.NavEventHandler
import app.navigation.NavShortcuts
import app.pairing.ShareSender
import app.pairing.PasteSection
import ui.actions.NavRoute
import app.update.UpdateSession
import kotlin.jvm.internal.Lambda

/**
 * Restart callback for one of several composables: [kind] picks the composable, which is
 * called again with the captured arguments and the updated [changed] flags.
 */
class ComposableInvoker(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val quaternary: Any?,
    @JvmField val changed: Int,
    @JvmField val kind: Int,
) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {

    /**
     * Fixes kind to 3, the IconActionRow branch, so the four arguments line up with that
     * composable's icon, two strings and click handler.
     */
    constructor(
        vector: ImageVector,
        title: String,
        subtitle: String,
        onClick: () -> Unit,
        changed: Int,
    ) : this(vector, title, subtitle, onClick, changed, 3)

    @Composable
    override fun invoke() {
        // Each branch casts the four captured values back to one composable's parameter types, so
        // a kind that does not match the stored values throws ClassCastException when this restart
        // runs.
        when (kind) {
            0 -> {
                // OR-ing 1 sets the lowest bit of the captured changed mask before
                // updateChangedFlags adjusts it for the restarted call.
                val updatedFlags = updateChangedFlags(changed or 1)
                ContactScreen(
                    primary as ContactDetailsViewModel,
                    secondary as NavShortcuts,
                    tertiary as ContactActions,
                    quaternary as NavEventHandler,
                )
            }
            1 -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                // secondary and tertiary are both ActionDispatcher instances, so their order alone
                // decides which dispatcher fills which PasteSection slot.
                PasteSection(
                    primary as ShareSender,
                    secondary as ActionDispatcher,
                    tertiary as ActionDispatcher,
                    quaternary as CallbackAction,
                )
            }
            2 -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                // The stored values must arrive in the order container, String, update session,
                // route, matching NavGraph's parameters.
                NavGraph(
                    primary as AppContainer,
                    secondary as String,
                    tertiary as UpdateSession,
                    quaternary as NavRoute,
                )
            }
            3 -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                IconActionRow(
                    primary as ImageVector,
                    secondary as String,
                    tertiary as String,
                    quaternary as () -> Unit,
                )
            }
            else -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                // The fourth value is cast to the Modifier companion itself, so this branch can
                // only restart a composer bar that was given the plain Modifier.
                ChatComposerBar(
                    primary as ChatUiState,
                    secondary as () -> Unit,
                    tertiary as ComposerActionLambda,
                    quaternary as Modifier.Companion,
                )
            }
        }
    }
}
