/*
 * Opens a database through a lazily created OpenHelper. Calls made before it exists only record
 * settings, and the write-ahead-logging flag is remembered and applied when the helper is first
 * built.
 */
package app.storage

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.io.File

/**
 * Delegates all calls to an [OpenHelper] that is lazily created from [delegate].
 */
class FrameworkOpenHelper(
    context: Context,
    name: String?,
    callback: SupportSQLiteOpenHelper.Callback,
    useNoBackupDirectory: Boolean,
    allowDataLossOnRecovery: Boolean,
) : SupportSQLiteOpenHelper {
    val context = context
    val name = name
    val callback = callback
    val useNoBackupDirectory = useNoBackupDirectory
    val allowDataLossOnRecovery = allowDataLossOnRecovery

    /**
     * Built on the first read of value, so constructing this class creates no OpenHelper.
     */
    val delegate: Lazy<OpenHelper> = lazy {
        createDelegate()
    }

    override fun getWritableDatabase(): FrameworkDatabase {
        return delegate.value.getDatabase(true)
    }

    override fun close() {
        // Checking first keeps close from building a helper only to close it.
        if (delegate.isInitialized()) {
            delegate.value.close()
        }
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        if (delegate.isInitialized()) {
            delegate.value.setWriteAheadLoggingEnabled(enabled)
        }
        // Stored even when the helper already exists, so createDelegate passes the latest flag to
        // a helper built later.
        writeAheadLoggingEnabled = enabled
    }

    @JvmField
    var writeAheadLoggingEnabled: Boolean = false

    private fun createDelegate(): OpenHelper {
        // With name "app.db" and the flag on, the path becomes noBackupFilesDir/app.db; a null
        // name passes through unchanged.
        val databasePath = if (name != null && useNoBackupDirectory) {
            File(context.noBackupFilesDir, name).absolutePath
        } else {
            name
        }
        val openHelper = OpenHelper(
            context,
            databasePath,
            callback,
            allowDataLossOnRecovery,
        )
        openHelper.setWriteAheadLoggingEnabled(writeAheadLoggingEnabled)
        return openHelper
    }
}
