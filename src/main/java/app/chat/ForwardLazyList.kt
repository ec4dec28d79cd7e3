/*
 * Builds the forward picker's list rows, one per session.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import ui.main.EffectLambda

/**
 * Username is each row's key and content type, so LazyColumn needs usernames to be unique.
 */
internal fun ForwardLazyList(items: List<SessionDisplayData>, onSelect: EffectLambda): LazyListScope.() -> Unit = {
    val rowContent = app.actions.ListItemLambda(2, items, onSelect)
    items(items.size, { items[it].username }, { items[it].username }) { index -> rowContent.invoke(this, index) }
}
