/*
 * Turns text received by ProcessTextActivity into one of three results: Main hands a route to the
 * main client, Notice shows a long Toast and then opens a thread or finishes, and Route shows a
 * confirm dialog whose two listeners share a BooleanRef.
 */
package ui.notice

import android.app.AlertDialog
import android.content.res.Configuration
import android.util.Log
import android.widget.Toast
import app.torneno.account.AppContainer
import app.torneno.android.R
import app.torneno.android.receive.ProcessTextActivity
import app.intake.AlreadyInThread
import app.intake.ErrorKind
import app.intake.ErrorOutcome
import intake.NewThread
import app.intake.Pairing
import ui.actions.AddContactRoute
import ui.actions.NoneRoute
import ui.actions.OpenThread
import ui.actions.OpenPairing
import kotlin.jvm.internal.Ref
import java.util.concurrent.CancellationException

suspend fun intakeTask(
    container: AppContainer,
    text: CharSequence,
    activity: ProcessTextActivity,
) {
    // CancellationException must propagate, so catch Exception only; only the
    // exception's class is logged.
    val r: Any = when (val outcome = try {
        container.intake.process(text)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("Torneno", "intake failed: ${e.javaClass.simpleName}")
        // Any failure of process becomes SAVE_FAILED, so it falls to the else branch below and
        // shows that kind's messageRes as a Notice.
        ErrorOutcome(ErrorKind.SAVE_FAILED)
    }) {
        is NewThread -> Main(OpenThread(outcome.peerUsername))
        is AlreadyInThread -> Notice(
            R.string.cc_add_already,
            then = OpenThread(outcome.peerUsername),
        )
        // Pairing: hand the wire to the main client.
        is Pairing -> Main(OpenPairing(outcome.wire))
        is ErrorOutcome -> when (outcome.kind) {
            // Self and unpaired errors get a dialog with an action button; SELF leads to adding a
            // contact, UNPAIRED to no route.
            ErrorKind.SELF -> Route(R.string.cc_self_code, R.string.cc_add_link, AddContactRoute.INSTANCE)
            ErrorKind.UNPAIRED -> Route(R.string.cc_unpaired_message, R.string.cc_unpaired_action, NoneRoute.INSTANCE)
            else -> Notice(outcome.kind.messageRes, then = null)
        }
    }
    when (r) {
            // Route into the main client.
            is Main -> activity.launchMainWithRequest(r.request)
            is Notice -> {
                Toast.makeText(activity.applicationContext, r.messageRes, Toast.LENGTH_LONG).show()
                // With no thread to open, the activity finishes right after the Toast; a notice
                // with a thread opens it instead.
                if (r.then != null) activity.launchMainWithRequest(r.then) else activity.finish()
            }
            is Route -> {
                // Pick the dialog theme matching the current system night mode.
                val nightMode = activity.resources.configuration.uiMode and
                    // Masking keeps only the night bits, so both UI_MODE_NIGHT_NO and
                    // UI_MODE_NIGHT_UNDEFINED get the light theme.
                    Configuration.UI_MODE_NIGHT_MASK
                val theme = if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                    android.R.style.Theme_DeviceDefault_Dialog_Alert
                } else {
                    android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                }
                // Set by the positive button before the dialog dismisses; Cancel, back or an
                // outside touch leave it false, so the dismiss listener finishes the activity.
                val acted = Ref.BooleanRef()
                AlertDialog.Builder(activity, theme)
                    .setMessage(r.messageRes)
                    .setPositiveButton(r.buttonRes, ConfirmClickListener(acted, activity, r))
                    .setNegativeButton(R.string.action_cancel, null)
                    .setOnDismissListener(DismissFinishListener(acted, activity))
                    .show()
            }
        }
}

/** [intakeTask] for the text that [activity] received. */
class IntakeTask(val container: AppContainer, val text: CharSequence?, val activity: ProcessTextActivity) {
    /**
     * A null text is processed as an empty string rather than skipped.
     */
    suspend fun run() = intakeTask(container, text ?: "", activity)
}
