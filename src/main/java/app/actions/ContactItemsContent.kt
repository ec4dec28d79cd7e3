/*
 * Supplies the item content for the pending part of a lazy contact list. For a given index it
 * takes the pending entry, looks up its contact by the entry's id in the fingerprint-keyed map,
 * and draws the row. The delete request handed to the row writes into the shared pendingDeletion
 * state. Entries and the map are read at call time, so the caller must pass the same entries list
 * it uses for the item count.
 */
package app.actions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.torneno.shared.model.Contact
import ui.main.EffectLambda
import app.navigation.NavActions
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import pairing.PendingItem

// Renders one pending entry with its contact, followed by a divider.
class ContactItemsContent(
    private val entries: List<PendingItem>,
    private val onPendingClick: NavActions,
    private val onResend: EffectLambda,
    private val pendingDeletion: MutableState<Any?>,
    private val contactsByFingerprint: State<Map<String, Contact>>,
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie in 0 until entries.size. ContactListBuilder passes entries.size as the
        // item count, so lazy-list indexes stay in range.
        val item = entries[index]
        // This is null when no contact is keyed by item.id, and the row then gets null. Reading
        // value during composition recomposes this item when the map changes.
        val contact = contactsByFingerprint.value[item.id]
        // Remembered per pendingDeletion, so recompositions reuse one setter. Variant 0 stores its
        // argument, cast to String, into pendingDeletion.
        val onDeleteRequest = remember(pendingDeletion) { ValueSetterLambda(0, pendingDeletion) }
        PendingContactRow(
            item = item,
            contact = contact,
            onPendingClick = onPendingClick,
            onResend = onResend,
            onDeleteRequest = onDeleteRequest,
        )

        // Divider matching main contacts
        HorizontalDivider(
            thickness = (Dimens.spacing / 4).dp,
            color = AppTheme.colors.divider,
        )
    }
}
