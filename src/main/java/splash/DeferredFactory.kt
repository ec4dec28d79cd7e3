package splash

import android.database.sqlite.SQLiteOpenHelper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.State
import androidx.lifecycle.S_2
import androidx.lifecycle.V_2
import androidx.lifecycle.ViewModelStoreOwner
import app.torneno.android.MainActivity
import app.torneno.android.R
import data.DataStoreSource
import datastore.ScopeHandle
import flow.ValueStream
import app.media.VideoSession
import model.FlowItem
import app.navigation.NavBackStackEntry
import ui.actions.NavRoute
import storage.DatabaseHolder
import app.storage.FrameworkOpenHelper
import storage.SqliteOpenHelperImpl
import support.ActivityHost
import support.ModelProvider
import java.io.File

/**
 * Zero-argument lambda whose result is chosen by [variant]; [payload] is the captured value.
 */
class DeferredFactory(
    private val payload: Any?,
    private val variant: Int,
) : () -> Any? {
    /**
     * Any variant not listed below falls through to the Float cast, which throws for a payload
     * that is not a Float.
     */
    override fun invoke(): Any? = when (variant) {
        2 -> {
            // produceFile runs on every call, and the path is registered under the lock before the
            // file is returned.
            val file = (payload as ScopeHandle).produceFile()
            file.absolutePath.let {
                // Only one store may be active per file at a time.
                synchronized(ScopeHandle.activeFilesLock) {
                    // A second call that yields the same absolute path throws
                    // IllegalStateException, because the path is added and never removed in this
                    // branch.
                    check(!ScopeHandle.activeFiles.contains(it)) {
                        "There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
                    }
                    ScopeHandle.activeFiles.add(it)
                }
            }
            file
        }
        // A new List is returned, so later changes to the list do not reach the array.
        3 -> (payload as Array<*>).toList()
        4 -> {
            // The state is read when the lambda runs, so each call filters the entries current at
            // that moment.
            val entries = (payload as State<List<NavBackStackEntry>>).value
            entries.filter { it.destination.navigatorName == "composable" }
        }
        5 -> {
            val source = payload as DataStoreSource
            // The default value is passed to read, so the store has a result even when nothing has
            // been written yet.
            source.store.read(source.getDefaultValue())
        }
        6 -> {
            val dir = payload as File
            // The result of mkdirs is ignored; it is false when the directory already exists, and
            // getUsableSpace returns 0 when the path still does not exist.
            dir.mkdirs()
            dir.getUsableSpace()
        }
        7 -> (payload as VideoSession).cancelled
        8 -> {
            // The database file goes under noBackupFilesDir when a name is set and the flag asks for it.
            val configuration = payload as FrameworkOpenHelper
            var factory: SQLiteOpenHelper
            if (configuration.name == null || !configuration.inMemory) {
                factory = SqliteOpenHelperImpl(
                    context = configuration.context,
                    name = configuration.name,
                    holder = DatabaseHolder(),
                    callback = configuration.callback,
                    debug = configuration.debug,
                )
            } else {
                var path = configuration.context.noBackupFilesDir
                factory = SqliteOpenHelperImpl(
                    context = configuration.context,
                    name = File(path, configuration.name).absolutePath,
                    holder = DatabaseHolder(),
                    callback = configuration.callback,
                    debug = configuration.debug,
                )
            }
            // The write-ahead setting is applied to whichever helper was built, before it is
            // returned.
            factory.setWriteAheadLoggingEnabled(configuration.writeAheadLogging)
            factory
        }
        // The key is a fixed string, so repeated calls with one owner ask for the same entry.
        9 -> ModelProvider(payload as ViewModelStoreOwner, S_2()).get("androidx.lifecycle.internal.SavedStateHandlesVM", V_2::class.java)
        10 -> payload
        // There is one null slot per stream, so the result has the same length as the input array.
        11 -> arrayOfNulls<FlowItem>((payload as Array<ValueStream>).size)
        12 -> (payload as NavRoute).routeName()
        // With a null root no parent layout params apply, and the cast throws if the layout's root
        // is not a ViewGroup.
        0 -> View.inflate((payload as ActivityHost).activity as MainActivity, R.layout.pairing_splash, null) as ViewGroup
        1 -> {
            (payload as (Any?) -> Unit).invoke(null)
            Unit
        }
        else -> payload as Float
    }

}
