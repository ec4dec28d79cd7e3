@file:JvmName("NavGraphKt")

package navigation

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.work.Configuration
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkDatabase
import app.torneno.android.R
import app.chat.dao.ChatMessage
import app.torneno.account.AppContainer
import dialogs.PairingErrorDialog
import app.intake.ErrorKind
import app.intake.IntakeOutcome
import app.intake.ErrorOutcome
import app.navigation.NavShortcuts
import ui.actions.RouteLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pairing.PendingItem
import pairing.PendingKind
import pastebar.rememberPasteBarState
import ui.actions.HomeDestination
import ui.actions.PasteAction
import ui.actions.NavEvent
import routes.NavEvents
import ui.actions.NavGraphBuilderBlock
import ui.actions.ToThread
import ui.actions.ToWizard
import app.update.UpdateSession
import settings.SettingsScreen
import app.pairing.ShareSender
import toast.ToastEvent
import toast.ToastMessage
import toast.ToastQuantityEvent
import toast.ToastTextEvent
import java.util.concurrent.CancellationException
import kotlin.math.sqrt

/**
 * Top-level navigation graph.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
fun CcNavGraph(
    appState: AppContainer,
    startRoute: String,
    navEvents: NavEvents,
    userSession: UpdateSession,
) {
    val navController = rememberNavController()

    // Route requested at launch; saved so it is applied only once across recreation.
    val launchRoute = rememberSaveable { navEvents.initialRoute() }
    val launchHandled = rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // Navigate only when the launch route differs from the start route, since NavHost already
        // opens at startRoute. The flag is set before navigating, so a restarted effect or a
        // recreated host never pushes the route twice.
        if (!launchHandled.value && launchRoute != startRoute) {
            launchHandled.value = true
            navController.navigate(launchRoute)
        }
    }
    // A launch request (cold start or new intent) is replayed once on "main" by RouteLoader.
    val request = navEvents.request.value
    LaunchedEffect(request) {
        if (request != null) {
            navEvents.request.value = null
            val root = if (runCatching { navController.getBackStackEntry("main") }.isSuccess) "main" else startRoute
            @Suppress("UNCHECKED_CAST")
            (RouteLoader(root, request, mutableStateOf(false), navController, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }

    val context = LocalContext.current

    // UI-scoped coroutine scope; cancelled automatically when the composition is disposed.
    val scope = rememberCoroutineScope()

    // Paste-bar state is held here so every screen of the graph shares one instance.
    val pasteBarState = rememberPasteBarState()

    // Host-level holder so the pairing error isn't lost across config change/process death.
    val pairingError = rememberSaveable { mutableStateOf<ErrorKind?>(null) }

    val navBoundary: () -> Unit = { navController.popBackStack() }

    pairingError.value?.let { error ->
        PairingErrorDialog(
            error,
            {
                // Confirming clears the error first and then pops the back stack. The other
                // callback only dismisses and stays on the current screen.
                pairingError.value = null
                navBoundary()
            },
            { pairingError.value = null },
        )
    }

    // This is the same pairingError holder the dialog above reads, so an error set by the paste
    // action shows at host level.
    val pasteAction = PasteAction(context, scope, appState, navController, pairingError)
    NavHost(
        navController,
        startRoute,
        builder = NavGraphBuilderBlock(
            appState, launchRoute, launchHandled, navController, pasteBarState,
            pasteAction, NavShortcuts(navController, 12), scope, context, userSession,
        ),
    )
}

/** Marks the events as handled and replays them on the nav controller in order. */
fun handleNavEvents(handled: MutableState<Boolean>, navController: NavController, events: List<NavEvent>) {
    // The flag is set before replay, so a recomposition that runs during the replay sees the
    // events as already handled.
    handled.value = true
    for (navEvent in events) {
        when (navEvent) {
            HomeDestination -> navController.navigate("main") {
                // popUpTo(0) with inclusive clears the whole back stack, so "main" becomes the
                // only entry and Back leaves the graph.
                popUpTo(0) { inclusive = true }
            }
            is ToThread -> navController.navigateToThread(navEvent.peerUsername)
            is ToWizard -> if (navEvent.role == "redeemer") {
                navController.navigateRedeemer(navEvent.wire)
            } else {
                navController.navigate("pairing/${navEvent.role}")
            }
        }
    }
}

@Composable
fun MeSettings(
    appState: AppContainer,
    userSession: UpdateSession,
    navRecoveryExport: () -> Unit,
    navRecoveryRestore: () -> Unit,
    navAbout: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val store = appState.myProfile
    // The settings screen recomposes whenever the store's summaryPrivacy value changes.
    val summaryPrivacy by store.summaryPrivacy.collectAsState()

    SettingsScreen(
        summaryPrivacy = summaryPrivacy,
        onSummaryPrivacyChange = store::setSummaryPrivacy,
        onForgetContacts = { scope.launch { forgetContacts(context, appState) } },
        onCheckUpdate = if (userSession.isUpdateEnabled()) {
            { scope.launch { userSession.checkAndToast(context) } }
        } else {
            // With no handler when the build does not update itself, the settings screen gets null
            // for the update check.
            null
        },
        onContacts = { openContacts(context, appState) },
        onAbout = navAbout,
        onSignOut = { signOut(context, appState) },
        onDeleteIdentity = { scope.launch { deleteIdentity(context) } },
        isOffline = false,
        onRecoveryExport = navRecoveryExport,
        onRecoveryRestore = navRecoveryRestore,
    )
}

/**
 * Paste-intake entry: runs pasted text through the intake processor.
 */
suspend fun pasteIntake(appState: AppContainer, text: String): IntakeOutcome {
    // Any non-cancellation fault collapses to the SAVE_FAILED outcome.
    // CancellationException is rethrown so structured concurrency still cancels this scope.
    return try {
        appState.intakeProcessor.process(text)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (t: Throwable) {
        Log.w(
            "Torneno",
            "paste intake failed: ${t.javaClass.simpleName}",
        )
        ErrorOutcome(ErrorKind.SAVE_FAILED)
    }
}

/**
 * Resend a pending half from its persisted wire. A half whose response is unsent re-shares
 * from the captured response wire; any other half re-shares from the open pairing's invite
 * wire. A blank wire has nothing to resend and no-ops.
 */
suspend fun resendPending(appState: AppContainer, context: Context, item: PendingItem) {
    val pairings = appState.pairingCoordinator
    try {
        if (item.kind == PendingKind.ResponseUnsent) {
            // A pairing with no stored response row falls back to an empty wire, which then takes
            // the no-op branch below.
            val responseWire = pairings.responseStore.findPendingByPairingId(item.id)?.responseWire ?: ""
            if (responseWire.isNotEmpty()) {
                ShareSender.send(
                    context, appState.configRepository.config.value.shareSite, responseWire,
                    true, appState.myProfile.identity.value,
                    "response", item.id,
                )
            }
        } else {
            val inviteWire = pairings.findOpenPairing(item.id)?.inviteWire
            if (!inviteWire.isNullOrEmpty()) {
                ShareSender.send(
                    context, appState.configRepository.config.value.shareSite, inviteWire,
                    false, appState.myProfile.identity.value,
                    "invite", item.id,
                )
            }
        }
    } catch (cancellation: CancellationException) {
        // Any other failure is only logged. The caller gets no error and cannot tell a failed
        // resend from one that sent.
        throw cancellation
    } catch (t: Throwable) {
        Log.w(
            "Torneno",
            "resendPending failed",
            t,
        )
    }
}

/** Resolves a [ToastEvent] to display text. Composable because it reads string resources. */
@Composable
fun ToastEvent.asString(): String = when (this) {
    is ToastTextEvent -> text
    is ToastMessage ->
        if (args.isEmpty()) stringResource(id) else stringResource(id, *args.toTypedArray())
    is ToastQuantityEvent -> pluralStringResource(R.plurals.feed_pull_summary, count, count)
}

/** True for an outbound text row that carries non-empty share text. */
fun ChatMessage.isTextShare(): Boolean = direction == "out" && kind == "text" && !shareText.isNullOrEmpty()

/** Throws when enqueuing [continuation] would exceed the configured content-URI-trigger worker limit. */
fun checkContentUriTriggerLimit(
    workDatabase: WorkDatabase,
    configuration: Configuration,
    continuation: WorkContinuationImpl,
) {
    val continuations = mutableListOf(continuation)
    var newCount = 0
    while (continuations.isNotEmpty()) {
        val current = continuations.removeLast()
        newCount += current.work.count { it.workSpec.constraints.hasContentUriTriggers() }
        current.parents?.let { continuations.addAll(it) }
    }
    // Nothing new uses content URI triggers, so the database count is skipped.
    if (newCount == 0) return
    val alreadyEnqueuedCount = workDatabase.workSpecDao().countNonFinishedContentUriTriggerWorkers()
    val limit = configuration.contentUriTriggerWorkersLimit
    // The limit itself is allowed. With a limit of 8 and 6 already enqueued, 2 new workers pass
    // and 3 new ones (total 9) throw.
    if (alreadyEnqueuedCount + newCount > limit) {
        throw IllegalArgumentException(
            "Too many workers with contentUriTriggers are enqueued:\n" +
                "contentUriTrigger workers limit: $limit;\n" +
                "already enqueued count: $alreadyEnqueuedCount;\n" +
                "current enqueue operation count: $newCount.\n" +
                "To address this issue you can: \n" +
                "1. enqueue less workers or batch some of workers with content uri triggers together;\n" +
                "2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n" +
                "Please beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed.",
        )
    }
}

/** Permission check that answers POST_NOTIFICATIONS below API 33 from the notification settings. */
fun checkPermissionCompat(context: Context, permission: String): Int {
    // POST_NOTIFICATIONS is not a runtime permission below API 33. The answer comes from the
    // notification setting and uses the PERMISSION_GRANTED (0) and PERMISSION_DENIED (-1) values.
    if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
        return if (NotificationManagerCompat.from(context).areNotificationsEnabled()) 0 else -1
    }
    return context.checkPermission(permission, Process.myPid(), Process.myUid())
}

fun clearSilently(holder: ValueHolder) {
    holder.set(null, false)
}

fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    // The differences are widened to Double before squaring. For example, (0,0) to (3,4) gives
    // 5.0.
    val dx = (x1 - x2).toDouble()
    val dy = (y1 - y2).toDouble()
    return sqrt(dy * dy + dx * dx).toFloat()
}

fun intDistance(x1: Int, y1: Int, x2: Int, y2: Int): Float {
    val dx = (x1 - x2).toDouble()
    val dy = (y1 - y2).toDouble()
    return sqrt(dy * dy + dx * dx).toFloat()
}

/** Requests permissions, dropping POST_NOTIFICATIONS below API 33 where it cannot be requested. */
fun requestPermissionsCompat(activity: Activity, permissions: Array<String>, requestCode: Int) {
    val excludedIndices = HashSet<Int>()
    for (index in permissions.indices) {
        // One empty entry rejects the whole request before anything is asked, even if the other
        // entries are valid.
        if (TextUtils.isEmpty(permissions[index])) {
            throw IllegalArgumentException(
                "Permission request for permissions ${permissions.contentToString()} must not contain null or empty values",
            )
        }
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[index], "android.permission.POST_NOTIFICATIONS")) {
            excludedIndices.add(index)
        }
    }
    val excludedCount = excludedIndices.size
    val requested: Array<String> = if (excludedCount > 0) {
        // If every entry was dropped, requestPermissions is never called, so no permission result
        // callback arrives for this request code.
        if (excludedCount == permissions.size) return
        // The remaining permissions keep their original relative order.
        permissions.filterIndexed { index, _ -> index !in excludedIndices }.toTypedArray()
    } else {
        permissions
    }
    activity.requestPermissions(requested, requestCode)
}

/**
 * toInt truncates toward zero, so the offset rounds halves outward. For example, 2.5 gives 3, -2.5
 * gives -3, and -2.4 gives -1.9, which becomes -1.
 */
fun roundHalfAwayFromZero(value: Float): Int = (value + if (value < 0.0f) -0.5f else 0.5f).toInt()

fun total(values: IntArray): Int {
    var sum = 0
    // An empty array gives 0. Int addition wraps around past Int.MAX_VALUE.
    for (value in values) {
        sum += value
    }
    return sum
}

/** [MeSettings] with its three routes given as nav shortcuts. */
@Composable
fun MeSettings(appState: AppContainer, userSession: UpdateSession, navRecoveryExport: NavShortcuts, navRecoveryRestore: NavShortcuts, navAbout: NavShortcuts) =
    MeSettings(appState, userSession, { navRecoveryExport() }, { navRecoveryRestore() }, { navAbout() })

/** The file [deleteIdentity] removes with the profile. */
private fun avatarFile(context: Context) = java.io.File(context.filesDir, "avatar.jpg")

/** The partial wipe (contacts gone, container dropped, app restarted), as the settings launch it. */
suspend fun forgetContacts(context: Context, appState: AppContainer) = ui.actions.partialWipeTask(context, appState)

/** Opens the device's contacts. */
fun openContacts(context: Context, appState: AppContainer) {
    context.startActivity(
        android.content.Intent(android.content.Intent.ACTION_VIEW, android.provider.ContactsContract.Contacts.CONTENT_URI)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}

/**
 * Account deletion, run once the settings' confirm dialog is accepted: uploads and chat data,
 * the profile and its preferences, the avatar photo, the identity file, the media folders and the
 * identity key go, then the partial wipe drops the contacts and restarts the app at onboarding.
 */
@Suppress("UNCHECKED_CAST")
suspend fun deleteIdentity(context: Context) {
    val appState = AppContainer.from(context)
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        app.torneno.account.AppDataResetter(appState.uploads, appState.chatDatabase).reset()
        val store = appState.myProfile
        (app.torneno.account.ClearProfileContinuation(store, null) as suspend () -> Unit)()
        (app.torneno.account.ClearPreferencesContinuation(store.preferences, null) as suspend () -> Unit)()
        (app.torneno.account.DeleteAvatarFileContinuation(storage.ValueHolder(avatarFile(appState.context)), null) as suspend () -> Unit)()
        (app.torneno.account.DeleteIdentityFileContinuation(appState.identity, null) as suspend () -> Unit)()
        (app.torneno.account.MediaDirCleanupContinuation(appState.mediaDirs, null) as suspend () -> Unit)()
        app.torneno.account.IdentityKeyDeleter().delete()
    }
    ui.actions.partialWipeTask(context, appState)
}
