package app.navigation

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.MediaType
import chat.launchCapture
import kotlin.jvm.internal.Ref

// Several callbacks share this class; the variant selects which one runs.
class NavEffects(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val variant: Int,
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        when (variant) {
            0 -> {
                val entry = arg as NavBackStackEntry
                (first as Ref.BooleanRef).element = true
                val entries = second as ArrayList<NavBackStackEntry>
                // Entries from the shared start index up to and including this one go with it, and
                // start then moves past it. Example: start 0, index 2 hands over entries 0 to 2,
                // and start becomes 3.
                val index = entries.indexOf(entry)
                val list: List<NavBackStackEntry>
                if (index != -1) {
                    val start = third as Ref.IntRef
                    val end = index + 1
                    list = entries.subList(start.element, end)
                    start.element = end
                } else {
                    // An entry not found in the list carries no preceding entries.
                    list = emptyList()
                }
                (fourth as NavController).addEntry(entry.destination, fifth as Bundle?, entry, list)
                return Unit
            }
            1 -> {
                arg as DisposableEffectScope
                val callback = O0.s_2(fifth as State<*>, 8)
                val registry = second as d.i_2
                val key = third as String
                registry.c(key)
                val contract = fourth as e.a_2
                registry.e.put(key, d.g_2(contract, callback))
                // Deliver a result that arrived before registration.
                val pendingResults = registry.f
                if (pendingResults.containsKey(key)) {
                    val pending = pendingResults.get(key)
                    // The result is removed before delivery so the callback gets it at most once.
                    pendingResults.remove(key)
                    callback.g(pending)
                }
                val savedResults = registry.g
                val saved: d.a_2? = savedResults.getParcelable(key)
                if (saved != null) {
                    // The saved result is removed before it is delivered, for the same reason.
                    savedResults.remove(key)
                    callback.g(contract.c(saved.g, saved.f))
                }
                val launcher = d.f_2(registry, key, contract)
                val holder = first as b.a_2
                holder.a = launcher
                return G1.E0_2(holder, 2)
            }
            else -> {
                val granted = arg as Boolean
                val pendingState = second as MutableState<MediaType?>
                // The pending type is read and cleared first, so it is used up whether or not
                // permission was granted.
                val value = pendingState.value
                pendingState.value = null
                val context = first as Context
                // A grant with nothing pending does nothing; only a denial shows the toast.
                if (granted && value != null) {
                    launchCapture(context, third as b.h_2, fourth as b.h_2, fifth as MutableState<*>, value)
                } else if (!granted) {
                    Toast.makeText(context, 2131493096, Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
        }
    }
}
