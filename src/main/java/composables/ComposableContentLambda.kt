/*
 * Either publishes download progress into an update job's state or draws one text button,
 * depending on the variant fixed at construction. Variant 2 reads its two arguments as current and
 * total counts and writes a DownloadProgress into the job's state flow. Every other variant reads
 * its arguments as the composer and its changed flags and runs Content. Content then picks a
 * button from the captured values. What the three captured values hold depends on the variant: a
 * stop flag and a job for progress, an error kind and callbacks for the intake notice, or an
 * update state and click actions for update prompts.
 */
package composables

import app.actions.ActionLambda
import app.actions.CallbackAction
import app.actions.ScopedComposeLambda
import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.chat.ConversationViewModel
import app.intake.ErrorKind
import app.media.HoldToTalkRecorder
import app.media.VoiceSession
import app.navigation.NavShortcuts as NavAction
import androidx.navigation.NavController as NavigationController
import pairing.PairingTitles
import update.DownloadChecks
import app.update.DownloadJob
import update.DownloadProgress
import app.update.ReadyToInstall
import update.UpdateAction
import app.update.UpdateFailed
import update.UpdateInfo
import update.UpdateLabels
import app.update.UpdateManager
import app.update.UpdatePrompt
import app.update.UpdateState
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Two-argument lambda with three captured values; [variant] selects the body.
 * Variant 2 reports download progress, every other variant renders composable content.
 */
class ComposableContentLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val variant: Int,
) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        if (variant == 2) {
            val current = (arg1 as Number).toLong()
            val total = (arg2 as Number).toLong()
            val stopped = first as AtomicBoolean
            val job = second as DownloadJob
            // Progress is published only while the job still counts as active for this stop flag
            // and the flag is unset. Otherwise the tick is dropped, and Unit is still returned.
            if (DownloadChecks.isActive(job, stopped) && !stopped.get()) {
                // The info is read from the shared reference on each call, so whatever UpdateInfo
                // is stored there at that moment goes into the progress value.
                val info = (third as Ref.ObjectRef<*>).element as UpdateInfo
                // For example, current 512 and total 2048 become DownloadProgress(info, 512,
                // 2048), replacing the previous state value.
                val progress = DownloadProgress(info, current, total)
                (job.state as kotlinx.coroutines.flow.MutableStateFlow<UpdateState>).value = progress
            }
            return Unit
        }
        // The composable variants are called with the composer and its changed flags.
        val content = (@Composable { Content() }) as (Composer, Int) -> Unit
        // The composer and the changed flags are passed straight through to the wrapped content,
        // with no further checks.
        content(arg1 as Composer, (arg2 as Number).toInt())
        return Unit
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Content() {
        // Variant 2 returns in invoke and never reaches here; variants not listed draw nothing.
        when (variant) {
            0 -> {
                // Only NO_CONTACTS uses the second callback and its own label; any other error
                // kind falls back to the third callback with the default label.
                if (first as ErrorKind == ErrorKind.NO_CONTACTS) {
                    TextButton(onClick = second as () -> Unit, content = IntakeNoticeLabels.noContactsLabel)
                } else {
                    TextButton(onClick = third as () -> Unit, content = IntakeNoticeLabels.defaultLabel)
                }
            }
            4 -> {
                val state = first as UpdateState
                // States other than UpdatePrompt, ReadyToInstall and UpdateFailed render no
                // button.
                if (state is UpdatePrompt) {
                    // For a prompt, the second captured value serves directly as the click action.
                    TextButton(onClick = second as UpdateAction, content = UpdateLabels.promptActionLabel)
                } else if (state is ReadyToInstall || state is UpdateFailed) {
                    // The row label delegates to a ScopedComposeLambda of kind 2 built around the
                    // current state, invoked with this row scope and two null arguments.
                    val label: @Composable RowScope.() -> Unit = { ScopedComposeLambda(2, state).invoke(this, null, null) }
                    // Install (ActionLambda kind 6) when ready, the download again after a failure.
                    TextButton(onClick = third as () -> Unit, content = label)
                }
            }
        }
    }
}
