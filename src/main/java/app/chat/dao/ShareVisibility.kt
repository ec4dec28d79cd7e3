package app.chat.dao

import app.torneno.android.R

/** How far an outgoing message got on its way to the peer, from chat_message.status. */
enum class ShareVisibility(val labelRes: Int) {
    SEALED(R.string.chat_status_sealed),
    COPIED(R.string.chat_status_copied),
    SHARED(R.string.chat_status_sent),
    ;

    companion object {
        fun from(status: String): ShareVisibility = when (status) {
            "copied" -> COPIED
            "sent" -> SHARED
            else -> SEALED
        }
    }
}
