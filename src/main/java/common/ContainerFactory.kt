package common

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.ConversationViewModel
import app.torneno.account.AppContainer

/**
 * Builds the conversation view model for [peerUsername] from the container; the requested class
 * is not consulted. [variant] is the factory's number among the app's merged factories.
 */
class ContainerFactory(
    private val container: AppContainer,
    private val peerUsername: String,
    private val context: Context,
    private val variant: Int,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ConversationViewModel(peerUsername, container, context) as T
}
