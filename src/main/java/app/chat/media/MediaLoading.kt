package app.chat.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.stringResource
import app.chat.BitmapProducer
import app.chat.dao.ChatMessage
import toast.ToastEvent
import toast.ToastMessage
import toast.ToastQuantityEvent
import toast.ToastTextEvent

/** An outgoing message that still carries its sealed wire can be shared again. */
fun isResendable(message: ChatMessage): Boolean = message.direction == "out" && !message.shareText.isNullOrEmpty()

/** The thumbnail of a media file, decoded off the main thread; reloaded when the part's state changes. */
@Composable
fun loadImage(path: String?, maxDimPx: Int, videoFrame: Boolean, status: String): ImageBitmap? {
    val image: State<ImageBitmap?> = produceState<ImageBitmap?>(null, path, status, maxDimPx) {
        BitmapProducer(path, videoFrame, maxDimPx).produce(this)
    }
    return image.value
}

/** The text of a toast-style label. */
@Composable
fun messageLabel(event: ToastEvent): String = when (event) {
    is ToastTextEvent -> event.text
    is ToastMessage -> if (event.args.isEmpty()) stringResource(event.id) else stringResource(event.id, *event.args.toTypedArray())
    is ToastQuantityEvent -> event.count.toString()
}
