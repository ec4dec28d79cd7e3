/*
 * Resets local chat state in one suspend call, driving the upload scheduler and then
 * ChatDataClearer.
 */
package app.torneno.account

import app.torneno.shared.chat.ChatDatabase
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import upload.AppHolder
import upload.UploadScheduler

/**
 * 取消全部上传；无论取消是否成功，随后都在不可取消的上下文中清空聊天数据。
 */
class AppDataResetter(
    private val appHolder: AppHolder,
    private val database: ChatDatabase,
) {
    suspend fun reset() {
        try {
            UploadScheduler.cancelAllUploads(appHolder.app)
        } finally {
            // Lets the wipe finish even if the caller is cancelled; any exception from the upload
            // cancel is rethrown after the wipe.
            withContext(NonCancellable) {
                ChatDataClearer(database).clear()
            }
        }
    }
}
