package app.torneno.android

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import app.torneno.account.AppContainer
import app.torneno.shared.chat.ChatDatabase
import java.io.File

/**
 * A second user on the same machine: a context whose files, databases and preferences live apart from the app's,
 * and the container built over it (with its own chat database). Switch users with [AppContainer.instance].
 */
class SecondUserContext(base: Context, private val user: String) : ContextWrapper(base) {
    private fun dir(name: String) = File(super.getDataDir(), "$user/$name").apply { mkdirs() }
    override fun getApplicationContext(): Context = this
    override fun getDataDir() = dir("")
    override fun getFilesDir() = dir("files")
    override fun getNoBackupFilesDir() = dir("no_backup")
    override fun getCacheDir() = dir("cache")
    override fun getDatabasePath(name: String): File = File(dir("databases"), name)
    override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
        super.getSharedPreferences("$user-$name", mode)
}

fun secondUser(base: Context, user: String = "user-b"): AppContainer {
    val kept = ChatDatabase.INSTANCE
    ChatDatabase.INSTANCE = null
    try {
        val ctor = AppContainer::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
        return ctor.newInstance(SecondUserContext(base, user))
    } finally {
        ChatDatabase.INSTANCE = kept
    }
}
