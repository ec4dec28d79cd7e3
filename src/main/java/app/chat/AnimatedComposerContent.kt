package app.chat

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.torneno.account.FileAction
import app.torneno.android.R.string
import app.torneno.shared.model.Contact

/**
 * Seal card slot between the message list and the composer.
 *
 * Shows the card for [activeProgress] or, when that is empty, for
 * [activeFlow]; renders nothing when neither holds a message. Falls back to a
 * generic peer name when the contact has no display name.
 */
@Composable
internal fun AnimatedVisibilityScope.animatedComposerContent(
    activeFlow: MutableState<ActiveMessage?>,
    activeProgress: State<ActiveMessage?>,
    contact: State<Contact?>,
    fileAction: State<FileAction>,
    viewModel: ConversationViewModel,
    context: Context,
): Unit {
    // Progress wins; activeFlow is read only when no progress message is set.
    val status: ActiveMessage? = activeProgress.value ?: activeFlow.value
    if (status != null) {
        val displayName = contact.value?.displayName
        // A null display name falls back to the localized unknown-peer string; an empty one is
        // shown as it is.
        val peerName = displayName ?: stringResource(string.seal_unknown_peer)
        // Only COPY marks the card as a file; every other FileAction shows it as a non-file card.
        val flag = fileAction.value == FileAction.COPY
        SealCard(
            message = status,
            peerName = peerName,
            preferCopy = flag,
            onShare = viewModel::shareSealCard,
            onCopy = viewModel::markSealCardCopied,
            onDismiss = viewModel::closeSealCard,
        )
    }
}
