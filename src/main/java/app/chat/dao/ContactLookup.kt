package app.chat.dao

import app.relay.Envelope
import app.relay.EnvelopeCodec
import app.torneno.shared.chat.ChatDatabase
import kotlinx.coroutines.flow.MutableSharedFlow
import session.SessionStateDao
import uniffi.torneno.MediaRef
import uniffi.torneno.Session
import uniffi.torneno.TornenoException
import uniffi.torneno.decodeFrame
import uniffi.torneno.mediaBlobId
import java.io.File
import java.io.IOException

/**
 * The chat repository: messages and their media parts in the chat database, the media files under
 * [mediaRoot] (one folder per message), and the peers' sessions that open pasted messages.
 */
class ContactLookup(
    database: ChatDatabase,
    internal val sessions: SessionStateDao,
    mediaRoot: File,
    private val cancelMediaWork: suspend (String) -> Unit,
) {
    @JvmField val chatDao: ChatDao = database.messageDao()
    @JvmField val mediaItemDao: MediaItemDao = database.mediaDao()
    val messages: ChatDao get() = chatDao
    val media: MediaItemDao get() = mediaItemDao

    val transaction: suspend (suspend () -> Unit) -> Unit = transactionRunner(database)
    val runner: suspend (suspend () -> Unit) -> Unit = transaction
    val senderProvider: () -> String = randomUuid
    val timestampProvider: () -> Long = currentTimeMillis
    val codec = EnvelopeCodec
    val mediaStore = MediaStore(mediaRoot)

    /** The peers whose threads got a new inbound message. */
    val peerUpdates = MutableSharedFlow<String>(extraBufferCapacity = 16)

    /** Stops the pending media work of [messageId]. */
    suspend fun deleteMedia(messageId: String) = cancelMediaWork(messageId)

    /** Deletes every message of [peerUsername] with its media. */
    suspend fun clearMedia(peerUsername: String) = deletePeerMessages(this, peerUsername)

    suspend fun insertMessage(message: ChatMessage): ChatMessage {
        chatDao.insert(message)
        return message
    }

    /** The message stored from [shareText], if it was taken in before. */
    suspend fun findByShareText(shareText: String): ChatMessage? = chatDao.findByShareText(shareText)

    /** Any message of the thread with [fingerprintHex]. */
    suspend fun findByFingerprint(fingerprintHex: String): ChatMessage? = chatDao.findByPeer(fingerprintHex)

    /**
     * Opens [wire] with the first stored session that accepts it and stores the message in that
     * peer's thread; null when no session opens it.
     */
    suspend fun storeMessage(wire: String): ChatMessage? {
        for ((peer, state) in sessions.all()) {
            val session = try {
                Session.fromSerializedState(state)
            } catch (e: TornenoException) {
                continue
            }
            session.use {
                val frame = try {
                    it.decrypt(wire)
                } catch (e: TornenoException) {
                    return@use
                }
                val decoded = try {
                    decodeFrame(frame)
                } catch (e: TornenoException) {
                    null
                }
                var stored: ChatMessage? = null
                runner {
                    val message = processInboundMessage(decoded, this, senderProvider(), Envelope(peer, frame), timestampProvider(), peer)
                    chatDao.setShareText(wire, message.id)
                    stored = message.copy(shareText = wire)
                }
                sessions.upsert(peer, it.serializeState())
                updatePeer(this, peer)
                return stored
            }
        }
        return null
    }

    /** The message folders under one root; each message's media lives in the folder named by its id. */
    class MediaStore(private val root: File) {
        fun dirFor(messageId: String): File = File(root, messageId)

        @Throws(IOException::class)
        fun deleteDir(messageId: String) {
            val dir = dirFor(messageId)
            if (!dir.deleteRecursively()) throw IOException("could not delete $dir")
        }
    }

    companion object {
        fun updatePeer(lookup: ContactLookup, peerUsername: String) {
            lookup.peerUpdates.tryEmit(peerUsername)
        }

        /** Stores an inbound media message: the message row, and one part per ref awaiting download. */
        suspend fun insertMediaMessage(
            lookup: ContactLookup,
            id: String,
            peerUsername: String,
            timestamp: Long,
            chatId: String,
            refs: List<MediaRef>,
        ): ChatMessage {
            val message = ChatMessage(id, peerUsername, "in", "", timestamp, kind = ChatMessage.forCode(refs.firstOrNull()?.kind?.toInt() ?: 0))
            lookup.insertMessage(message)
            lookup.mediaItemDao.insertIgnore(
                refs.mapIndexed { index, ref ->
                    DownloadStateInfo(
                        id, index, ref.kind.toInt(), ref.durMs.toInt(), ref.width.toInt(), ref.height.toInt(),
                        ref.byteLen.toLong(), ref.blobSecret, mediaBlobId(ref.blobSecret), "awaiting", null,
                    )
                },
            )
            return message
        }
    }
}

/**
 * Seals [frame] with the stored session of [peerUsername] into its wire text; the advanced session
 * is stored back.
 */
suspend fun ContactLookup.sealFrame(peerUsername: String, frame: ByteArray): String {
    val state = sessions.find(peerUsername) ?: throw IllegalStateException("no session for $peerUsername")
    return Session.fromSerializedState(state).use {
        val wire = it.encrypt(frame)
        sessions.upsert(peerUsername, it.serializeState())
        wire
    }
}

/** The message kind of a media message whose parts are of [code]: 1 voice, 2 image, else video. */
fun ChatMessage.Companion.forCode(code: Int): String = when (code) {
    1 -> "voice"
    2 -> "image"
    else -> "video"
}
