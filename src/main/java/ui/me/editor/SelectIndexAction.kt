/*
 * Callable that, when invoked, passes its fixed index to the onSelect callback.
 */
package ui.me.editor

class SelectIndexAction(
    private val onSelect: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onSelect(index)
    }
}
