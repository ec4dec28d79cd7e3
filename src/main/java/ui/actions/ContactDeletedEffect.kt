package ui.actions

import androidx.navigation.NavController
import app.actions.ContactDetailsViewModel
import kotlinx.coroutines.CoroutineScope

/** Leaves the contact screen once its view model reports the contact deleted. */
class ContactDeletedEffect(
    val viewModel: ContactDetailsViewModel,
    val navigator: NavController,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.events.collect { navigator.popBackStack() }
    }
}
