package app.media

import java.io.IOException

class SendMediaMessage(private val items: List<MediaPart>, val repo: ChannelRepository, val conversationId: String) {
  suspend operator fun invoke(): app.media.Describable {
    // The size check runs first, so items.first() always has an element here.
    if (items.size !in 1..9) {
      throw IllegalArgumentException("a media message carries 1..9 items")
    }
    val kind = items.first().kind
    if (items.isNotEmpty()) {
      for (part in items) {
        if (part.kind != kind) {
          throw IllegalArgumentException("one kind per message")
        }
      }
    }
    // kind 2 is an image; every other kind is sent one item at a time
    if (kind != 2 && items.size != 1) {
      throw IllegalArgumentException("only images are batched")
    }
    val messageId = repo.idGenerator()
    repo.prepare(messageId)
    val described = repo.runJob(messageId) {
      try {
        for ((index, part) in items.withIndex()) {
          val source = part.file
          val dest = repo.gallery().targetFile(index, messageId)
          val parent = requireNotNull(dest.parentFile)
          parent.mkdirs()
          // fall back to copying when the file can't be moved
          if (!source.renameTo(dest)) {
            repo.gallery().reserve(source.length())
            source.copyTo(dest, overwrite = true)
            source.delete()
          }
        }
      } catch (cause: IOException) {
        // Any IOException while placing files discards this message's gallery files.
        // StorageFullException maps to STORAGE_FULL and any other IOException to NOT_READY.
        repo.gallery().discard(messageId)
        val storageFull = cause is StorageFullException
        return@runJob UploadFailed(messageId, if (storageFull) UploadErrorKind.STORAGE_FULL else UploadErrorKind.NOT_READY)
      }
      repo.transactions().invoke(EncryptFilesTask(kind, repo, messageId, conversationId, items))
      repo.finishSend(conversationId, messageId)
    }
    // Only a Sealed result triggers onSent.
    if (described is Sealed) repo.onSent(described.messageId)
    return described
  }
}
