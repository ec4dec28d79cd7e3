/*
 * Produces one value on demand, chosen by variant. Depending on the variant, it copies an array,
 * lists the composable back-stack entries, prepares a directory and measures its free space, reads
 * a cancel flag or a route name, inflates the pairing splash layout, or fires a callback.
 */
package splash

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.State
import app.torneno.android.MainActivity
import app.torneno.android.R
import app.media.VoiceSession
import androidx.navigation.NavBackStackEntry
import ui.actions.NavRoute
import support.ActivityHost
import java.io.File

/**
 * Zero-argument lambda whose result is chosen by [variant]; [payload] is the captured value.
 */
class DeferredFactory(
    private val payload: Any?,
    private val variant: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (variant) {
        3 -> (payload as Array<*>).toList()
        4 -> {
            val entries = (payload as State<List<NavBackStackEntry>>).value
            // Entries handled by any other navigator are dropped, so only composable destinations
            // remain.
            entries.filter { it.destination.navigatorName == "composable" }
        }
        6 -> {
            val dir = payload as File
            // The result of mkdirs is ignored; getUsableSpace returns 0 when the path names no
            // partition.
            dir.mkdirs()
            dir.getUsableSpace()
        }
        7 -> (payload as VoiceSession).cancelled
        10 -> payload
        12 -> (payload as NavRoute).routeName()
        0 -> View.inflate((payload as ActivityHost).activity as MainActivity, R.layout.pairing_splash, null) as ViewGroup
        // The callback receives null, and the factory itself yields Unit.
        1 -> {
            (payload as (Any?) -> Unit).invoke(null)
            Unit
        }
        else -> payload as Float
    }

}
