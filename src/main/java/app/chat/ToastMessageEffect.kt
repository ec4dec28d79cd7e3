/*
 * Turns the current toast event into text, shows it as a short toast and then clears the view
 * model's errorState. Each of the three event kinds resolves its text differently.
 */
package app.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import app.toast.ToastEvent
import app.toast.ToastMessage
import app.toast.ToastQuantityEvent
import app.toast.ToastTextEvent
import kotlinx.coroutines.CoroutineScope
import app.torneno.android.R

class ToastMessageEffect(
    private val context: Context,
    private val viewModel: ConversationViewModel,
    private val toastState: State<ToastEvent?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // With no event, no toast is shown and errorState is left unchanged.
        val event = toastState.value ?: return
        // A quantity event uses its count twice: once to choose the plural form and once as the
        // format argument, so a count of 3 selects the form for 3 and fills in 3.
        val message = when (event) {
            is ToastQuantityEvent -> context.resources.getQuantityString(
                R.plurals.toast_count,
                event.count,
                event.count
            )
            is ToastTextEvent -> event.text
            is ToastMessage -> if (event.args.isEmpty()) {
                // With no args the plain string is used; otherwise the args are spread in order as
                // format arguments.
                context.getString(event.resId)
            } else {
                context.getString(event.resId, *event.args.toTypedArray())
            }
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // errorState is cleared only after the toast has been shown.
        viewModel.errorState.value = null
    }
}
