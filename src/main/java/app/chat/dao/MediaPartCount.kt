package app.chat.dao

/** How many media parts the message [messageId] has. */
data class MediaPartCount(val messageId: String, val count: Int)
