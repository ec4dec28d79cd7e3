package app.chat

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/** Shows [text] in a short toast, as a coroutine block for a launch. */
class ShowResultToast(private val context: Context, private val text: String, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
