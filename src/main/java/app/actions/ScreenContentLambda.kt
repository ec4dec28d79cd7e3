/*
 * Lets a recompose scope run one of six screen composables again for a stored argument. invoke
 * casts content to the type its kind expects and calls that composable. Kinds 0 to 4 each pick
 * their own composable, and every other kind goes to WorkSpecDao.Content.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.actions

import composables.ComposableContent0

import androidx.compose.runtime.Composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.torneno.account.AppContainer
import ui.me.editor.MeHeader
import app.lists.DashedRowList
import app.navigation.NavShortcuts
import app.onboarding.OnboardingSections
import app.state.ListState
import app.update.UpdateDialog
import app.update.UpdateSession
import app.work.WorkSpecDao

/**
 * Restart lambda of a recompose scope: runs the composable chosen by [kind] again for [content],
 * with [changedFlagsBase] marked as forced.
 */
class ScreenContentLambda(val content: Any, val changedFlagsBase: Int, val kind: Int) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {
    @Composable
    override fun invoke() {
        val flags = updateChangedFlags(changedFlagsBase or 1)
        // A content object of the wrong type for its kind fails here with a ClassCastException.
        when (kind) {
            0 -> ContactAddRow(content as NavShortcuts)
            1 -> MeHeader.Content(content as AppContainer)
            2 -> OnboardingSections.Content(content as OnboardingState)
            3 -> DashedRowList.Content(content as ArrayList<*>)
            4 -> UpdateDialog.Content(content as UpdateSession)
            else -> WorkSpecDao.Content(content as ListState)
        }
    }
}
