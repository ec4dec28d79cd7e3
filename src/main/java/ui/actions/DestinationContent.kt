/*
 * Renders either the pairing page or one contact row, casting the untyped first, second and third
 * fields to what the chosen kind needs. On the pairing page, route arguments select a sharing mode
 * for a new InviteViewModel, and two effects collect its navigation events. A third effect reacts
 * to the entry's incoming_wire value once the stage can take it.
 */
package ui.actions

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.main.PasteBarState
import app.torneno.account.AppContainer
import app.torneno.design.MoyuTheme
import app.torneno.design.Spacing
import app.chat.ChatRow
import app.chat.ContactRowItem
import app.navigation.NavActions
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import app.navigation.NavShortcuts
import app.pairing.Initiator
import app.pairing.InviteViewModel
import app.pairing.ReceiveStage
import app.pairing.ResumeInvite
import app.pairing.ResumeResponse
import app.pairing.ShareSender
import app.pairing.SharingMode
import app.pairing.ShowStage

/**
 * kind 0 是配对页（接收 AnimatedContentScope 与 NavBackStackEntry），
 * 其余 kind 是列表里的一行加分隔线（接收 LazyItemScope 与行下标）。
 */
class DestinationContent(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(receiver: Any, argument: Any) {
        when (kind) {
            0 -> {
                val entry = argument as NavBackStackEntry
                val id = entry.arguments?.getString("id")
                val role = entry.arguments?.getString("role")
                // A resume role without an id gives SharingMode, as does any unknown role; role
                // resume-invite with id abc gives ResumeInvite(abc).
                val mode = when (role) {
                    "resume-response" -> id?.let { ResumeResponse(it) } ?: SharingMode
                    "resume-invite" -> id?.let { ResumeInvite(it) } ?: SharingMode
                    "initiator" -> Initiator
                    else -> SharingMode
                }
                val appState = first as AppContainer
                // mode reaches the factory only when no InviteViewModel exists yet for this owner;
                // recompositions reuse the stored instance.
                val viewModel: InviteViewModel = viewModel(factory = InviteViewModelFactory(mode, appState))
                val navController = third as NavController
                // Keyed on viewModel, both collectors start once and restart only for a different
                // ViewModel instance.
                LaunchedEffect(viewModel, OpenThreadEffect(viewModel, navController))
                LaunchedEffect(viewModel, LeaveWizardEffect(viewModel, navController))
                val incomingWireState = entry.savedStateHandle.getStateFlow<String?>("incoming_wire", null).collectAsState()
                val uiState by viewModel.uiState.collectAsState()
                // A ShowStage counts only when it is not a response; any other stage type blocks
                // readiness.
                val readyForWire = uiState.stage.let { it is ReceiveStage || (it is ShowStage && !it.waitingForPeer) }
                // Keyed on the value and on readiness, so the block runs again when either
                // changes, such as a value that arrives before the stage is ready.
                LaunchedEffect(incomingWireState.value, readyForWire, IncomingWireCleaner(readyForWire, viewModel, entry, incomingWireState, null) as suspend CoroutineScope.() -> Unit)
                val shareSite = appState.appConfig.value.shareSite
                val pasteBar = second as PasteBarState
                val consume = remember(pasteBar) { pasteBar::consume }
                ShareSender(viewModel, NavShortcuts(navController, 9), NavShortcuts(navController, 10), NavActions(navController, 9), consume, shareSite)
            }
            else -> {
                val index = argument as Int
                // Reading the flag's value here makes the row recompose when it changes.
                ChatRow((first as List<ContactRowItem>)[index], (third as State<Boolean>).value, second as NavActions)
                HorizontalDivider(thickness = Spacing.unit / 4, color = MoyuTheme.colors.divider)
            }
        }
    }
}

/** A shown reply waits for the peer to finish; a shown invite takes the peer's reply when it comes in. */
private val ShowStage.waitingForPeer: Boolean get() = isResponse
