/*
 * Packs three callbacks into one function type chosen by variant, with five untyped captured
 * values cast per branch. Variant 0 records a back-stack entry with a slice of a shared list;
 * variant 1 registers an activity-result launcher as a disposable effect; any other variant
 * handles a camera permission result. The file-level suppressions permit the internal-member calls
 * and unchecked generic casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.navigation

import app.torneno.android.R
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.MediaType
import app.chat.launchCapture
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
                val index = entries.indexOf(entry)
                val list: List<NavBackStackEntry>
                if (index != -1) {
                    val start = third as Ref.IntRef
                    // Each found entry takes the slice from the shared start through itself, then
                    // start moves past it; with start 0 and entries at 1 then 3, slices are 0..1
                    // and 2..3. Entries must arrive in list order, since an index below start
                    // makes subList throw.
                    val end = index + 1
                    list = entries.subList(start.element, end)
                    start.element = end
                } else {
                    // An entry absent from the list gets no preceding entries and leaves start
                    // unchanged.
                    list = emptyList()
                }
                (fourth as NavController).addEntry(entry.destination, fifth as Bundle?, entry, list)
                return Unit
            }
            1 -> {
                arg as DisposableEffectScope
                // The State is read on each result, so a lambda replaced after registration is
                // still the one called.
                val callback = ActivityResultCallback<Any?> { (fifth as State<(Any?) -> Unit>).value(it) }
                val registry = second as ActivityResultRegistry
                val key = third as String
                val contract = fourth as ActivityResultContract<Any?, Any?>
                // register() delivers a result that arrived before registration, at most once.
                val launcher = registry.register(key, contract, callback)
                val holder = first as ActivityResultLauncherHolder<Any?>
                holder.launcher = launcher
                return object : DisposableEffectResult { override fun dispose() = holder.unregister() }
            }
            else -> {
                val granted = arg as Boolean
                val pendingState = second as MutableState<MediaType?>
                val value = pendingState.value
                // The pending type is cleared before branching, so a repeated result without a new
                // request launches nothing.
                pendingState.value = null
                val context = first as Context
                if (granted && value != null) {
                    launchCapture(context, third as ManagedActivityResultLauncher<Uri, Boolean>, fourth as ManagedActivityResultLauncher<Uri, Boolean>, fifth as MutableState<Uri?>, value)
                } else if (!granted) {
                    Toast.makeText(context, R.string.media_camera_permission_denied, Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
        }
    }
}
