/*
 * Bundles many small UI callbacks into one Function0<Unit>, picking the behavior from an integer
 * kind. The three untyped slots are cast to the types that kind expects only when invoke runs, so
 * a slot of the wrong type fails with ClassCastException at call time, not at construction. Many
 * branches first set a MutableState<Boolean> flag to false and then hand a value to a
 * caller-supplied callback. Other branches copy or read the clipboard, navigate, or launch a
 * coroutine task in a given scope.
 */
package app.actions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import app.torneno.account.AppContainer
import splash.DeferredFactory
import app.chat.ForwardRequest
import app.chat.ForwardSource
import app.chat.MediaBubbles
import app.chat.ResultActionHandler
import app.chat.ShowResultToast
import app.chat.ThreadRow
import app.chat.dao.DownloadStateInfo
import clipboard.ClipboardHelper
import app.pairing.ClipboardCopier
import app.pairing.ClipboardHelper.readClipboardText
import app.media.VoiceSession
import androidx.navigation.NavController
import app.navigation.NavEventHandler
import pairing.PendingItem
import app.pairing2.PairingSupport
import app.update.UpdateSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.actions.HomeDestination
import ui.actions.NoneRoute
import ui.actions.PartialWipeTask
import ui.actions.ResultToastTask
import ui.actions.RouteParser
import java.io.File

/**
 * Private, so callers go through one of the secondary constructors below; each slot holds whatever
 * the branch for kind casts it to.
 */
class ActionLambda private constructor(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?
) : Function0<Unit> {

    /**
     * Picked when the second argument is statically a MutableState, because this overload is more
     * specific than the all-Any? one.
     */
    constructor(primary: Any?, state: MutableState<*>, tertiary: Any?, kind: Int) :
        this(kind, primary, state, tertiary)

    /**
     * Here tertiary comes before secondary in the parameter list, so callers pass (primary,
     * tertiary, secondary, kind).
     */
    constructor(primary: Any?, tertiary: Any?, secondary: Any?, kind: Int) :
        this(kind, primary, secondary, tertiary)

    override fun invoke() {
        // A kind value with no case of its own, including negative ones, takes the else branch.
        when (kind) {
            0 -> {
                (secondary as MutableState<Boolean>).value = false
                // The flag is cleared before the callback runs, so the callback already sees the
                // closed state.
                val item = tertiary as PendingItem
                (primary as (String) -> Unit)(item.id)
            }

            1 -> {
                val view = primary as View
                val clipboard = secondary as MutableState<String?>
                val onCodeChange = tertiary as (String?) -> Unit
                // HapticFeedbackConstants.CONFIRM exists from API 30 (R) on; older devices skip
                // the haptic but still get the clipboard value, which may be null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                }
                onCodeChange(clipboard.value)
            }

            // A null code only clears the flag; the callback is not called.
            2 -> {
                (secondary as MutableState<Boolean>).value = false
                val code = primary as String?
                if (code != null) {
                    (tertiary as (String?) -> Unit).invoke(code)
                }
            }

            3 -> {
                // The secondary callback runs only after the copy call returns.
                ClipboardHelper.copyToClipboard(
                    primary as Context,
                    "pairing code",
                    tertiary as String,
                )
                (secondary as () -> Unit).invoke()
            }

            4 -> {
                // The clipboard is read before the tertiary callback runs, so secondary receives
                // the text as it was before that callback.
                val clipboardText = readClipboardText(primary as Context)
                (tertiary as () -> Unit).invoke()
                (secondary as (String?) -> Unit).invoke(clipboardText)
            }

            5 -> {
                (primary as ClipboardCopier).invoke(tertiary as String)
                (secondary as () -> Unit).invoke()
            }

            6 -> {
                (secondary as MutableState<Boolean>).value = false
                // For example, a ContextThemeWrapper around an Activity reaches the Activity after
                // one baseContext step. A base that is neither Activity nor ContextWrapper ends
                // the walk with activity null, and then no install happens.
                var context = primary as Context
                var activity: Activity? = null
                // Unwrap the context until an Activity is found
                search@ while (true) {
                    when (context) {
                        is Activity -> {
                            activity = context
                            break@search
                        }

                        is ContextWrapper -> context = context.baseContext
                        else -> break@search
                    }
                }

                if (activity != null) {
                    (tertiary as UpdateSession).installApk(activity)
                }
            }

            8 -> {
                val handledState = secondary as MutableState<Boolean>
                // Once handled, the current route is NoneRoute. Otherwise it is parsed from the
                // string in primary.
                val currentDestination = if (handledState.value) {
                    NoneRoute.INSTANCE
                } else {
                    RouteParser.parse(primary as String)
                }
                // HomeDestination always comes first, followed by the role items derived from the
                // current destination.
                val evaluations = listOf(HomeDestination) + PairingSupport.toRoleItems(currentDestination)
                navigation.handleNavEvents(
                    handledState,
                    tertiary as NavController,
                    evaluations as List<ui.actions.NavEvent>,
                )
            }

            // The task is tied to the caller's scope, so cancelling that scope cancels the toast
            // work.
            9 -> (primary as CoroutineScope).launch(
                block = ResultToastTask(
                    tertiary as UpdateSession,
                    secondary as Context,
                    null,
                )
            )

            10 -> (primary as CoroutineScope).launch(
                block = PartialWipeTask(
                    tertiary as Context,
                    secondary as AppContainer,
                    null,
                )
            )

            11 -> {
                // The selection is cleared before the forward request is published.
                val selectedDestination = secondary as MutableState<Any?>
                selectedDestination.value = null
                val source = primary as ForwardSource
                val explicitTitle = source.title
                val explicitBody = source.body
                // The source title becomes the action type and its body becomes the only option,
                // so options always has one element.
                val actionType = explicitTitle
                val options = listOf(explicitBody)
                val emptyPayload = ForwardRequest(
                    options,
                    actionType,
                )
                (tertiary as MutableState<ForwardRequest?>).value = emptyPayload
            }

            12 -> {
                // The thread row is handed on only when a download state is present.
                if (primary as DownloadStateInfo? != null) {
                    (tertiary as NavEventHandler).invoke(secondary as ThreadRow)
                }
            }

            13 -> {
                (secondary as MutableState<Boolean>).value = false
                (primary as ResultActionHandler).invoke(tertiary as ThreadRow)
            }

            14 -> {
                val expanded = secondary as MutableState<Boolean>
                // The expanded flag is collapsed before the callback gets the row with a null
                // second argument.
                MediaBubbles.setStateValue(expanded, false)
                (primary as (ThreadRow, Any?) -> Unit).invoke(tertiary as ThreadRow, null)
            }

            // Does the same as kind 13: clear the flag, then pass the row to the handler.
            15 -> {
                (secondary as MutableState<Boolean>).value = false
                (primary as ResultActionHandler).invoke(tertiary as ThreadRow)
            }

            else -> (primary as CoroutineScope).launch(
                block = ShowResultToast(
                    tertiary as Context,
                    secondary as String,
                    null,
                )
            )
        }
    }
}
