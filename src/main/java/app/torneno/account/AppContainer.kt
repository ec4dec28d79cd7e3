package app.torneno.account

import android.content.Context
import app.config.ConfigFetcher
import app.config.ConfigRepository
import app.config.ConfigStore
import app.torneno.android.R
import app.torneno.shared.config.AppConfig
import app.torneno.update.ApkDownloader
import app.update.ConfigRefresher
import app.update.UpdateManager
import app.update.UpdateSession
import identity.IdentityManager
import java.io.File
import kotlinx.coroutines.flow.StateFlow
import androidx.room.Room
import app.chat.dao.ContactLookup
import app.chat.dao.DatabaseProvider
import app.intake.IntakeProcessor
import app.torneno.shared.chat.ChatDatabase
import app.torneno.shared.crypto.SessionStateDatabase
import app.torneno.shared.model.ContactListSnapshot
import app.torneno.shared.pairing.inband.PendingPairingRecord
import data.ContactDatabase
import data.cborDataStore
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import pairing.PendingPairingStore
import upload.UploadScheduler
import upload.MessageUploader
import upload.UploadRepository
import app.media.ChannelRepository
import app.chat.dao.sealFrame
import media.MediaDirs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The app-wide container: built once from the application context, it creates and holds the
 * stores, repositories and services that every screen and worker reads.
 */
class AppContainer private constructor(@JvmField val context: Context) {

    /** App-lifetime scope for work that outlives a screen. */
    @JvmField
    val workScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val scope: CoroutineScope = workScope

    /** The signed config: the bundled envelope, then the newest one its sources serve. */
    @JvmField
    val configRepository = ConfigRepository(
        context.resources.openRawResource(R.raw.torneno_config).use { String(it.readBytes()) },
        ConfigStore(context), ConfigFetcher(), Dispatchers.IO,
    )

    @JvmField
    val appConfig: StateFlow<AppConfig> = configRepository.config

    @JvmField
    val updateManager = UpdateManager(
        appConfig, ConfigRefresher(configRepository),
        context.getSharedPreferences("torneno_update", Context.MODE_PRIVATE),
        ApkDownloader(File(context.filesDir, "updates")), workScope,
    )

    @JvmField
    val updateSession = UpdateSession(updateManager)

    /** The user's profile and local choices. */
    @JvmField
    val myProfile = ProfileStore(context)

    /** The user's secret identity; [identitySource] is the same store. */
    @JvmField
    val identity = IdentityManager(context)

    @JvmField
    val identitySource = identity

    /** Messages and media parts ("cc-chat.db"), and the peers' sessions that open pasted messages. */
    @JvmField
    val chatDatabase: ChatDatabase = DatabaseProvider.getDatabase(context)

    @JvmField
    val sessionDatabase: SessionStateDatabase =
        Room.databaseBuilder(context, SessionStateDatabase::class.java, "cc-session.db").build()

    @JvmField
    val contactLookup = ContactLookup(chatDatabase, sessionDatabase.sessionStateDao(), File(context.filesDir, "media")) {
        UploadScheduler.cancelUniqueUpload(context, it)
    }

    /** The contact list (torneno_contacts.cbor). */
    @JvmField
    val contacts = ContactDatabase(
        cborDataStore(workScope, ContactListSnapshot.serializer(), ContactListSnapshot()) {
            StorageAndAppProvider(0, context)() as File
        },
    )

    @JvmField
    val contactRepository = ContactRepository(contacts)

    /** The invites this side created (torneno_pending_pairings.cbor, migrated from torneno_pending_pairing.cbor). */
    @JvmField
    val pendingPairings = PendingPairingStore(
        cborDataStore(workScope, ListSerializer(PendingPairingRecord.serializer()), emptyList()) {
            StorageAndAppProvider(3, context)() as File
        },
        cborDataStore(workScope, PendingPairingRecord.serializer().nullable, null) {
            StorageAndAppProvider(1, context)() as File
        },
    )

    /** The replies this side sent to invites it accepted (torneno_pairing_responses.cbor). */
    @JvmField
    val pairingResponses = responses.PairingResponseStore(
        cborDataStore(workScope, ListSerializer(app.torneno.shared.pairing.inband.PairingResponseRecord.serializer()), emptyList()) {
            StorageAndAppProvider(2, context)() as File
        },
    )

    @JvmField
    val settings = AppSettings(appConfig, pairingResponses.responses)

    /** Pairing: invites, replies and the sessions they make; [pairingRepository] is the same object. */
    @JvmField
    val pairingCoordinator = pairing.PairingCoordinator(
        identity,
        prekey.SignedPreKeyStore(File(context.noBackupFilesDir, "torneno_signed_prekey.bin")),
        prekey.PeerRepository(sessionDatabase.sessionStateDao()),
        contactRepository,
        pendingPairings,
        pairingResponses,
        app.pairing.ClipboardCopier(context, 0),
    )

    @JvmField
    val pairingRepository = pairingCoordinator

    init {
        // Pending invites older than 30 days are dropped at each start.
        workScope.launch { runCatching { StalePairingCleaner(pairingCoordinator).runWork() } }
    }

    @JvmField
    val peerRepository = session.PeerRepository(pairingCoordinator, pairingCoordinator.pairingStore)

    /** The pending invites as they change, and a signal for each finished share sheet. */
    @JvmField
    val pendingInvites: pending.PendingInvites = pendingPairings.pendingRecords

    @JvmField
    val shareCompleted: kotlinx.coroutines.flow.Flow<Unit> =
        kotlinx.coroutines.flow.flow { app.pairing3.PairingShareState.sharedCodes.collect { emit(Unit) } }

    /** Takes in text shared or pasted into the app. */
    @JvmField
    val intakeProcessor = IntakeProcessor(
        contactLookup,
        contactLookup::findByShareText,
        HasContactsCheck(contactRepository)::invoke,
        HasActivePairingsCheck(pendingPairings)::invoke,
    )

    @JvmField
    val intake = intakeProcessor

    /** Media files: each message's parts under files/media, copies made for sending under cache/prep. */
    @JvmField
    val mediaDirs = MediaDirs(File(context.filesDir, "media"), File(context.cacheDir, "prep"))

    /** Sends media messages: encrypts and uploads their parts to the config's relays, then seals them. */
    @JvmField
    val channelRepository = ChannelRepository(
        context, chatDatabase, mediaDirs, { appConfig.value.relays },
        { peer, frame -> contactLookup.sealFrame(peer, frame) }, workScope,
    )

    @JvmField
    val threadRepository = channelRepository

    /** What the upload worker runs. */
    @JvmField
    val sendRecordBlock: MessageUploader = channelRepository

    @JvmField
    val uploads = UploadRepository(context)

    /** Stops the container's work; the next [from] builds a new one. */
    fun close() {
        workScope.cancel()
    }

    companion object {
        @Volatile
        @JvmStatic
        var instance: AppContainer? = null

        @JvmStatic
        fun from(context: Context): AppContainer =
            instance ?: synchronized(AppContainer) {
                instance ?: AppContainer(context.applicationContext).also { instance = it }
            }
    }
}
