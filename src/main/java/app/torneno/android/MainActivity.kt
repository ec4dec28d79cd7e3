package app.torneno.android

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.torneno.account.AppContainer
import app.torneno.design.ProvideTheme
import app.update.UpdateDialog
import navigation.CcNavGraph
import routes.NavEvents

/** The launcher: onboarding for a new user, else the main screen, then any launch request. */
class MainActivity : ComponentActivity() {
    private lateinit var navEvents: NavEvents

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appState = AppContainer.from(applicationContext)
        val startRoute = if (appState.identity.store.load()?.also { it.close() } != null) "main" else "onboarding"
        // A recreated activity has already acted on its intent's request.
        navEvents = NavEvents(startRoute, if (savedInstanceState == null) intent.getStringExtra(LAUNCH_REQUEST) else null)
        val userSession = appState.updateSession
        // Uploads whose work was lost (e.g. to a force stop) are queued again.
        if (savedInstanceState == null) upload.UploadScheduler.scheduleSelfHeal(this)
        setContent {
            ProvideTheme {
                CcNavGraph(appState, startRoute, navEvents, userSession)
                // Over every screen: publishes the cached update decision and refreshes the signed config.
                UpdateDialog.Content(userSession)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent.getStringExtra(LAUNCH_REQUEST)?.let { navEvents.request.value = it }
    }

    companion object {
        const val LAUNCH_REQUEST = "cc.launch_request"
    }
}
