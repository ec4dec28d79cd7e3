package app.chat.dao

import app.relay.Envelope
import uniffi.torneno.DecodedMessage

// Store the decoded frame message as an inbound chat message using [lookup].
internal suspend fun processInboundMessage(
    message: uniffi.torneno.DecodedMessage?,
    lookup: ContactLookup,
    sender: String,
    envelope: Envelope,
    timestamp: Long,
    chatId: String,
): ChatMessage = when (message) {
    // Text branch: plain chat message.
    is DecodedMessage.Text -> lookup.insertMessage(
        ChatMessage(
            id = sender,
            peerUsername = envelope.sender,
            direction = "in",
            body = message.value,
            timestamp = timestamp,
        ),
    )
    // Media branch: message with media refs.
    is DecodedMessage.Media -> ContactLookup.insertMediaMessage(lookup, sender, envelope.sender, timestamp, chatId, message.refs)
    // Payload could not be decoded: stored as an empty "unsupported" message.
    null -> lookup.insertMessage(
        ChatMessage(
            id = sender,
            peerUsername = envelope.sender,
            direction = "in",
            body = "",
            timestamp = timestamp,
            kind = "unsupported",
        ),
    )
}
