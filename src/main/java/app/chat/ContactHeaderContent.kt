/*
 * Draws a chat header for a contact that may still be loading: an avatar, the name with a
 * verification icon, and, when not verified, a short unverified label beneath. Whenever the
 * contact is null, the name, and the fingerprint that feeds the avatar, fall back to fallbackName.
 * Tapping the row passes the contact's fingerprintHex to onClick, but only once the contact is
 * present.
 */
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.emojiseal.drawAvatar
import app.torneno.design.ChatDimens
import app.torneno.design.MoyuDimens
import app.torneno.design.MoyuTheme
import app.torneno.shared.model.Contact
import app.navigation.NavActions
import app.pairing2.AvatarCards
import app.torneno.android.R

@Composable
fun ContactHeaderContent(
    contactState: androidx.compose.runtime.State<Contact?>,
    onClick: NavActions,
    fallbackName: String,
) {
    // Keyed on the State object, not its value, so the lambda survives contact changes and reads
    // the current contact at tap time; a tap while it is null does nothing.
    val onClickHandler = remember(contactState, onClick) {
        { if (contactState.value != null) onClick(contactState.value!!.fingerprintHex) }
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(ChatDimens.rowSpacing),
        modifier = Modifier.clickable(onClick = onClickHandler),
    ) {
        // Reading the state here makes this Row content recompose whenever the contact changes.
        val c = contactState.value
        val displayName = c?.displayName ?: fallbackName
        // With no contact, both avatar inputs become fallbackName, e.g. "Alex" gives
        // AvatarCards.create("Alex", "Alex").
        val fp = c?.fingerprintHex ?: fallbackName
        // Cards are rebuilt only when the name or fingerprint changes, not on every recomposition.
        val cards = remember(displayName, fp) { AvatarCards.create(displayName, fp) }
        drawAvatar(cards, MoyuDimens.avatarSize)
        // A null contact or a non-true verified value both count as unverified.
        val isVerified = c?.verified == true
        Column(verticalArrangement = Arrangement.Top) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(ChatDimens.innerSpacing),
            ) {
                Text(
                    text = c?.displayName ?: fallbackName,
                    style = MaterialTheme.typography.titleMedium,
                    color = MoyuTheme.moyuColors.primaryText,
                )
                // Icon, its content description and its tint all switch together on isVerified.
                Icon(
                    imageVector = if (isVerified) Icons.Default.Verified else Icons.Outlined.Shield,
                    contentDescription = stringResource(if (isVerified) R.string.emoji_verified_description else R.string.emoji_unverified_description),
                    modifier = Modifier.size(ChatDimens.iconSize),
                    tint = if (isVerified) MoyuTheme.moyuColors.verifiedTint else MoyuTheme.moyuColors.unverifiedTint,
                )
            }
            // Also shown while the contact is null, since that counts as unverified.
            if (!isVerified) {
                Text(
                    text = stringResource(R.string.emoji_unverified_short),
                    style = MaterialTheme.typography.labelSmall,
                    color = MoyuTheme.moyuColors.secondaryText,
                )
            }
        }
    }
}
