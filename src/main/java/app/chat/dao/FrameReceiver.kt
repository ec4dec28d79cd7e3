package app.chat.dao

import app.relay.RelayException
import uniffi.torneno.decodeFrame

// Decode an inbound frame and persist the resulting message.
internal suspend fun ContactLookup.receiveFrame(frame: ByteArray, chatId: String): ChatMessage? {
    // Decode the relay envelope around the opaque payload.
    val envelope = try {
        codec.decoder.decode(frame)
    } catch (e: RelayException) {
        // An unreadable envelope stores nothing and returns null.
        null
    } ?: return null
    // Decode the envelope payload into a typed Text or Media result; null when it fails.
    val message = try {
        decodeFrame(envelope.payload)
    } catch (e: Exception) {
        // An undecodable payload is still stored, as an empty "unsupported" message.
        null
    }

    val sender = senderProvider()
    val timestamp = timestampProvider()
    var processed: ChatMessage? = null

    runner {
        processed = processInboundMessage(message, this, sender, envelope, timestamp, chatId)
    }

    // Throws if runner never ran the block.
    val result = requireNotNull(processed)
    ContactLookup.updatePeer(this, result.peerUsername)
    return result
}
