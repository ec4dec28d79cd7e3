/*
 * Packs several two-argument bodies into one Function2 class: the kind fixed at construction
 * selects the body, and the captured value is cast to whatever type that body needs, so a mismatch
 * fails only when invoked. Most kinds are Compose content. They take the Composer and change
 * flags, then either skip the group or emit a single composable through the content helper, with
 * trace events around it while tracing is on. Kind 4 is a delimiter search over a character
 * sequence, and kind 5 is one fold step over coroutine context elements checked against a
 * SafeCollector's context. ComposerKt forwards the trace hooks those bodies call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package composables

import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.torneno.android.R
import app.torneno.shared.config.LatestApk
import app.chat.ComposableSingletonsDialog
import app.torneno.account.AppContainer
import app.intake.ErrorKind
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import ui.actions.TabItemKind
import navigation.ClickAction
import ui.me.editor.MeHeader
import theme.TextSizes

// Shared lambda class: [kind] selects which body runs, [captured] is its captured value.
class ComposeContentLambda(val captured: Any?, val kind: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Returns Unit for the composable kinds, a (position, length) pair or null for kind 4, and an
     * Int for kind 5; every kind outside 0 to 6 takes the icon-button branch.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod", "MagicNumber")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val composer = p1 as Composer
                // The flags arrive boxed as a Number and are unboxed to an Int before the bit
                // test.
                val changed = (p2 as Number).toInt()
                // The group is skipped only when (changed and 11) equals 2 and the composer allows
                // skipping: changed 2 or 6 gives 2 and may skip, while 0 or 1 always runs the
                // body.
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        // Trace events are opened and closed only behind isTraceInProgress, so
                        // with tracing off the body runs with no trace calls.
                        ComposerKt.traceEventStart(-1153907730, changed, -1, "app.torneno.android.ui.intake.IntakeNoticeDialog.<anonymous> (IntakeNotice.kt:23)")
                    }
                    // The message is the string resource held by the captured ErrorKind, resolved
                    // during composition.
                    content(composer) { Text(
                        text = stringResource((captured as ErrorKind).messageRes),
                    ) }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                Unit
            }
            1 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1894142134, changed, -1, "app.torneno.android.ui.main.TabItem.<anonymous> (MainScreen.kt:186)")
                    }
                    // The when is an expression with no else, so every TabItemKind must map to a
                    // label here; Contacts uses the main_tab_peers string, and all labels share
                    // the tabLabel size.
                    content(composer) { Text(
                        text = stringResource(
                            when ((captured as TabItemKind)) {
                                TabItemKind.Chats -> R.string.main_tab_chats
                                TabItemKind.Contacts -> R.string.main_tab_peers
                                TabItemKind.Me -> R.string.main_tab_me
                            },
                        ),
                        fontSize = TextSizes.tabLabel,
                    ) }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                Unit
            }
            2 -> {
                val it = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 11) == 2 && it.skipping) {
                    it.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1514943345, changed, -1, "app.torneno.android.ui.pairing.PairingWizardContent.<anonymous> (PairingWizardScreen.kt:286)")
                    }
                    // Displays whatever snackbars are shown through the captured
                    // SnackbarHostState.
                    content(it) { SnackbarHost(hostState = (captured as SnackbarHostState)) }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                Unit
            }
            3 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(585149462, changed, -1, "app.torneno.android.update.UpdatePrompt.<anonymous> (UpdatePrompt.kt:132)")
                    }
                    // The captured LatestApk's versionName is the format argument of the
                    // update_body string.
                    content(composer) { Text(
                        text = stringResource(
                            R.string.update_body,
                            (captured as LatestApk).versionName,
                        ),
                    ) }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                Unit
            }
            4 -> {
                // Finds the first of the delimiters at or after the index; yields (position, delimiter length) or null.
                val sequence = p1 as CharSequence
                val startIndex = (p2 as Number).toInt()
                val strings = captured as List<String>
                // One delimiter uses indexOf from the start index: "a;b" with [";"] from 0 finds
                // index 1 and yields (1, 1).
                val found: Pair<Int, String>? = if (strings.size == 1) {
                    val string = strings.single()
                    val index = sequence.indexOf(string, startIndex)
                    if (index >= 0) index to string else null
                } else {
                    var match: Pair<Int, String>? = null
                    // With none or several delimiters, each index from the start (raised to 0) up
                    // to and including the length is tried, testing delimiters in list order and
                    // case-sensitively. The earliest index wins, and at one index the earlier
                    // entry wins, so "a==b" with ["=", "=="] yields (1, 1); an empty list yields
                    // null.
                    for (index in startIndex.coerceAtLeast(0)..sequence.length) {
                        val string = strings.firstOrNull { it.regionMatches(0, sequence, index, it.length, false) }
                        if (string != null) {
                            match = index to string
                            break
                        }
                    }
                    match
                }
                // The caller gets the delimiter's length, not the delimiter itself.
                found?.let { it.first to it.second.length }
            }
            5 -> {
                // Counts context elements shared with the collector's context; a Job from another coroutine is an error.
                val count = (p1 as Number).toInt()
                val thatEl = p2 as CoroutineContext.Element
                val thatKey = thatEl.key
                // The collector's own element under the same key, or null if its context has none.
                val thisElInMap = (captured as SafeCollector<*>).collectContext[thatKey]
                if (thatKey === Job.Key) {
                    // The emitting Job's chain is climbed through ScopeCoroutine parents until it
                    // reaches the collector's Job, a null, or a Job that is not a ScopeCoroutine.
                    val collectJob = thisElInMap as Job?
                    var parent = thatEl as Job?
                    while (parent != null && parent !== collectJob && parent is ScopeCoroutine<*>) {
                        parent = parent.parent
                    }
                    // Ending anywhere but the collector's Job, as with an emission from another
                    // coroutine, makes check throw IllegalStateException with this message.
                    check(parent === collectJob) {
                        "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $parent, expected child of $collectJob.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent " +
                            "emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' " +
                            "builder instead of 'flow'"
                    }
                    // This return leaves invoke at once; the Job counts as shared only when the
                    // collector's context holds one.
                    return if (collectJob != null) count + 1 else count
                }
                // Other elements must be the very same instance as the collector's; a different or
                // missing one turns the result into Int.MIN_VALUE instead of a count.
                if (thatEl !== thisElInMap) Int.MIN_VALUE else count + 1
            }
            6 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1232962353, changed, -1, "app.torneno.android.navigation.CcNavGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CcNavGraph.kt:233)")
                    }
                    // The header is rendered from the captured AppContainer.
                    content(composer) { MeHeader.render(captured as AppContainer) }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                Unit
            }
            else -> {
                // Reached by every kind other than 0 to 6; clicking the button runs the captured
                // ClickAction, and its icon is ComposableSingletonsDialog.iconContent.
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2020353415, changed, -1, "app.torneno.android.ui.chat.ConversationScreen.<anonymous>.<anonymous> (ConversationScreen.kt:249)")
                    }
                    content(composer) { IconButton(
                        onClick = captured as ClickAction,
                        content = ComposableSingletonsDialog.iconContent as @Composable () -> Unit,
                    ) }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                Unit
            }
        }
    }
}

/** Runs [body] in [composer]'s composition, as the runtime runs a content lambda. */
@Suppress("UNCHECKED_CAST")
private fun content(composer: Composer, body: @Composable () -> Unit) = (body as (Composer, Int) -> Unit)(composer, 0)

/** The Compose runtime's trace hooks under the facade name that the compiled calls use. */
internal object ComposerKt {
    // Every trace start and end in the bodies above is guarded by this check.
    fun isTraceInProgress() = androidx.compose.runtime.isTraceInProgress()

    // Passes the key, both flag values and the info text straight through; the bodies above always
    // pass -1 as the second flags value.
    fun traceEventStart(key: Int, dirty1: Int, dirty2: Int, info: String) =
        androidx.compose.runtime.traceEventStart(key, dirty1, dirty2, info)

    fun traceEventEnd() = androidx.compose.runtime.traceEventEnd()
}
