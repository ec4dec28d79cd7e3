package app.relay

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.cbor.Cbor

/** A relay frame: the sender's name and the opaque payload it carries. */
@Serializable
class Envelope(val sender: String, val payload: ByteArray)

/** A relay frame could not be read. */
class RelayException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** Relay frames are CBOR-encoded [Envelope]s. */
object EnvelopeCodec {
    val decoder = this

    @OptIn(ExperimentalSerializationApi::class)
    fun decode(frame: ByteArray): Envelope = try {
        Cbor.decodeFromByteArray(Envelope.serializer(), frame)
    } catch (e: SerializationException) {
        throw RelayException("unreadable relay frame", e)
    } catch (e: IllegalArgumentException) {
        throw RelayException("unreadable relay frame", e)
    }
}
