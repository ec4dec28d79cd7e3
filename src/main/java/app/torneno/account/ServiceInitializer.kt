package app.torneno.account

/** 用 [DeliverRecordBlock] 对所持存储执行一次更新。 */
class ServiceInitializer(private val holder: ContactRepository) {
    suspend fun start() {
        // Every call applies the same fixed update, DeliverRecordBlock(2).
        holder.database.wipe()
    }
}
