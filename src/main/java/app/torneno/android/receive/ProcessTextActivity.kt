package app.torneno.android.receive

import app.torneno.account.AppContainer
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.torneno.android.MainActivity
import ui.notice.IntakeTask
import kotlinx.coroutines.launch
import ui.actions.NavRoute

/**
 * Text intake entry point: hands the received text to the intake flow.
 *
 * The text is taken from, in order:
 *  - `EXTRA_PROCESS_TEXT` — text selected in another app's selection menu.
 *  - `EXTRA_TEXT` — text shared through the share sheet.
 *  - the data of an `ACTION_VIEW` intent, when it is an `https://` link.
 */
class ProcessTextActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance has already handed off its text, so it closes instead of running
        // intake twice.
        if (savedInstanceState != null) {
            finish()
            return
        }
        val action = intent.action
        val processText = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)
        val sharedText = intent.getCharSequenceExtra(Intent.EXTRA_TEXT)
        val dataString = intent.dataString
        // May be null when no source matches, and it is passed on as null.
        val received: CharSequence? = processText
            ?: sharedText
            ?: dataString?.takeIf { action == Intent.ACTION_VIEW && it.startsWith("https://", ignoreCase = true) }
        val container = AppContainer.from(applicationContext)
        lifecycleScope.launch {
            IntakeTask(container, received, this@ProcessTextActivity).run()
        }
    }

    /** Opens [MainActivity] with the given launch request and closes this activity. */
    fun launchMainWithRequest(request: NavRoute) {
        startActivity(
            Intent(this, MainActivity::class.java).apply {
                flags = defaultFlags
                // Only the route name crosses to MainActivity, as a string extra.
                putExtra("cc.launch_request", request.routeName())
            },
        )
        // Closes so this activity is not left in the back stack.
        finish()
    }

    companion object {
        const val defaultFlags: Int = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    }
}
