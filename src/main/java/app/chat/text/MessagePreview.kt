package app.chat.text

import app.chat.dao.ChatMessage
import app.torneno.android.R
import toast.ToastEvent
import toast.ToastMessage
import toast.ToastTextEvent

/** A short label for [message]: its first [maxLines] lines of text, or the name of its kind. */
fun messagePreview(message: ChatMessage, maxLines: Int): ToastEvent = when (message.kind) {
    "text" -> ToastTextEvent(message.body.lines().take(maxLines).joinToString("\n"))
    "image" -> ToastMessage(R.string.image_message)
    "video" -> ToastMessage(R.string.video_message)
    "voice" -> ToastMessage(R.string.voice_message)
    else -> ToastMessage(R.string.chat_unsupported_message)
}
