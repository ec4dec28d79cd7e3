package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import ui.main.EffectLambda

/**
 * Each row's id is its key, so ids in items must be unique.
 */
private fun ForwardLazyList(items: List<SessionDisplayData>, onSelect: EffectLambda): LazyListScope.() -> Unit = {
    items(items.size, { items[it].id }, { items[it].id }, app.actions.ListItemLambda(2, items, onSelect))
}
