/*
 * Hosts the Me tab settings as a plain (Composer, Int) function.
 */
package content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import app.navigation.NavShortcuts
import app.torneno.account.AppContainer
import app.update.UpdateSession
import navigation.MeSettings

/** The Me tab's settings, with its links to recovery export (5), restore (6) and About (7). */
class ContainerContentLambda(
    val appState: AppContainer,
    val userSession: UpdateSession,
    val navigator: NavController,
    val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * This class is not itself composable, so the composable lambda is invoked directly with the
     * caller's composer and change flags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        ((@Composable {
            // The three callbacks build a NavShortcuts on each click, with numbers kind, kind + 1
            // and kind + 2 (5, 6 and 7 when kind is 5).
            MeSettings(
                appState, userSession,
                { NavShortcuts(navigator, kind)() },
                { NavShortcuts(navigator, kind + 1)() },
                { NavShortcuts(navigator, kind + 2)() },
            )
        }) as (Composer, Int) -> Unit)(composer, changed)
    }
}
