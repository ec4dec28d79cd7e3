package app.torneno.android

import androidx.core.content.FileProvider
import app.torneno.account.AppContainer
import app.torneno.shared.chat.ChatDatabase
import org.junit.rules.ExternalResource
import stubs.keystore.AndroidKeyStoreStandIn

/**
 * Each Robolectric test starts as a fresh install: the keystore stand-in is installed and empty, and the
 * process-wide container and chat database of an earlier test are dropped. [restart] drops them as a new
 * process of the app would, keeping the files and keys.
 */
class FreshInstall : ExternalResource() {
    override fun before() {
        AndroidKeyStoreStandIn.install()
        AndroidKeyStoreStandIn.forgetAll()
        // FileProvider keeps the roots it read once, which name an earlier test's data folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        restart()
    }

    override fun after() = restart()

    fun restart() {
        AppContainer.instance?.close()
        AppContainer.instance = null
        ChatDatabase.INSTANCE?.close()
        ChatDatabase.INSTANCE = null
        clipboard.ClipboardHelper.clipEvents.resetReplayCache()
    }
}
