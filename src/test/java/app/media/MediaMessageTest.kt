/*
 * Robolectric tests of media messages between accounts in one process. Photos, voice clips and
 * videos are captured through shadowed camera and microphone paths, uploaded by A to the
 * StubServer relay, and read on B by pasting the sealed wire. Two nested shadows make the host
 * produce real bytes: Microphone writes a WAV tone when recording stops, and WebpEncoder wraps PNG
 * output in a RIFF WebP container. setUp runs before each test: it sets up a synchronous
 * WorkManager, empties the relay, grants camera and audio permissions, and pairs A with B;
 * tearDown closes B. One test drives the upload worker through WorkManager's test driver to check
 * its retry and give-up paths.
 */
package app.media

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaRecorder
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.torneno.account.AppContainer
import app.torneno.android.FreshInstall
import app.torneno.android.MainActivity
import app.torneno.android.R
import app.torneno.android.secondUser
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.time.Duration
import javax.imageio.ImageIO
import app.torneno.shared.config.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import upload.UploadScheduler
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyBitmap
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import pairing.InviteAccepted
import pairing.ResponseCompleted
import stubs.server.StubServer
import ui.actions.SecretIdentityWriter

/** A photo from the camera and a voice clip go from A to B through the relay stand-in (run under flock /tmp/stub8443.lock). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaMessageTest.Microphone::class, MediaMessageTest.WebpEncoder::class])
class MediaMessageTest {
    /**
     * FreshInstall at order 0 is in place before the compose rule at order 1.
     */
    @get:Rule(order = 0)
    val app = FreshInstall()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val a by lazy { AppContainer.from(context) }
    private val b by lazy { secondUser(context) }
    /**
     * The in-process relay; its files map holds uploaded blobs keyed by path and is emptied in
     * setUp.
     */
    private val relay = StubServer.get()
    private lateinit var names: Pair<String, String>

    /** The microphone: what it "records" is a short tone, written as a WAV file where the recorder writes. */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        @Implementation
        override fun stop() {
            super.stop()
            // Once the recorder stops, the file at outputPath is overwritten with one second of
            // tone, so the clip has real audio.
            File(outputPath).writeBytes(tone())
        }
    }

    /** The host's bitmap encoder writes no WebP (Robolectric writes PNG instead): the PNG is put in a WebP container. */
    @Implements(Bitmap::class)
    class WebpEncoder : ShadowLegacyBitmap() {
        @Implementation
        override fun compress(format: Bitmap.CompressFormat, quality: Int, stream: OutputStream): Boolean {
            // Formats other than WebP go through the normal shadow encoder.
            if (!format.name.startsWith("WEBP")) return super.compress(format, quality, stream)
            // Encodes the bitmap as PNG into memory first.
            val png = ByteArrayOutputStream().also { super.compress(Bitmap.CompressFormat.PNG, quality, it) }.toByteArray()
            // RIFF chunks are padded to an even length, so pad is 1 for an odd-sized PNG and 0
            // otherwise.
            val pad = png.size and 1
            // Writes RIFF and the little-endian size of everything after it (WEBP, the VP8L tag,
            // the chunk size, the data and the pad, that is 12 + png.size + pad), then the chunk
            // with the unpadded PNG size. For example, a 101-byte PNG gives pad 1 and a RIFF size
            // of 114.
            stream.write("RIFF".toByteArray() + le(12 + png.size + pad) + "WEBPVP8L".toByteArray() + le(png.size) + png + ByteArray(pad))
            return true
        }
    }

    @Before
    fun setUp() {
        // SynchronousExecutor runs each work item on the calling thread, so a run finishes inside
        // the test's own flow.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        relay.files.clear()
        // Grants the two permissions the camera and voice paths use, so capture needs no runtime
        // request.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Every media file the player opens reports a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        // The same pairing as in the chat tests: identities for A and B, B's invite, A's
        // acceptance, then B's completion.
        runBlocking {
            SecretIdentityWriter(a, null)()
            SecretIdentityWriter(b, null)()
            val invite = b.pairingCoordinator.createPendingPairing(null as String?).inviteWire
            val accepted = (a.pairingCoordinator.handlePairingText(invite, null) as InviteAccepted).accepted
            val done = (b.pairingCoordinator.handlePairingText(accepted.headerWire, null) as ResponseCompleted).completion
            // first is A's name for B and second is B's name for A.
            names = accepted.contact.username to done.contact.username
        }
    }

    /**
     * Closes B after each test, whether it passed or failed.
     */
    @After
    fun tearDown() = b.close()

    private fun texts(node: SemanticsNode = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    private fun waitFor(matcher: SemanticsMatcher) = try {
        // Searches the unmerged tree, so texts and tags inside merged bubbles are found too.
        compose.waitUntil(10_000) { compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) { println("=== " + texts()); throw e }

    /** Opens [user]'s thread with [peer] as the app's launch request does. */
    private fun thread(user: AppContainer, peer: String, block: (ActivityScenario<MainActivity>) -> Unit) {
        AppContainer.instance = user
        val intent = Intent(context, MainActivity::class.java).putExtra(MainActivity.LAUNCH_REQUEST, "thread:$peer")
        // The block receives the scenario so that helpers can reach the activity for camera
        // results.
        ActivityScenario.launch<MainActivity>(intent).use { waitFor(hasTestTag("conversation-draft")); block(it) }
    }

    /** Copies the sealed message from its card. */
    private fun copySealed(): String {
        waitFor(hasTestTag("conversation-sealcard-copy"))
        compose.onNodeWithTag("conversation-sealcard-copy").performClick()
        compose.waitForIdle()
        // Reads the clip the copy button set; the !! fails the test if none was set.
        return context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
    }

    /** The camera app: [write]s what it took where the app asked and reports it saved. */
    private fun capture(scenario: ActivityScenario<MainActivity>, panel: String, write: (Uri, File) -> Unit) {
        // Opens the plus menu, then the given capture panel, whose tap starts the camera activity
        // for a result.
        compose.onNodeWithTag("conversation-plus").performClick()
        compose.onNodeWithTag(panel).performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            // The camera intent carries, in EXTRA_OUTPUT, the Uri the app wants the capture
            // written to.
            val target = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
            // The Uri's path minus its /cache/ prefix is taken as a file under the activity's
            // cacheDir; write receives both the Uri and that file.
            write(target, File(activity.cacheDir, target.path!!.removePrefix("/cache/")))
            // Returns RESULT_OK for the same request, as a camera app that saved would.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        }
    }

    /** A real JPEG from the camera. */
    private fun takePhoto(scenario: ActivityScenario<MainActivity>) = capture(scenario, "conversation-panel-photo") { _, file ->
        val image = java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB)
        // A 640x480 RGB image with an orange oval, written as JPEG by ImageIO so the app reads
        // real JPEG bytes.
        image.graphics.apply { color = java.awt.Color.ORANGE; fillOval(100, 50, 400, 380) }
        ImageIO.write(image, "jpg", file)
    }

    /** Holds the talk bar for two seconds. */
    private fun recordVoice() {
        // The toggle switches the composer to the hold-to-talk bar.
        compose.onNodeWithTag("conversation-voice-toggle").performClick()
        compose.onNodeWithTag("conversation-hold-to-talk").performTouchInput { down(center) }
        // Between press and release the shadow SystemClock moves two seconds, so the recording
        // spans two seconds by that clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        compose.onNodeWithTag("conversation-hold-to-talk").performTouchInput { up() }
    }

    /** The message just sealed on A's screen and the relay path of its blob. */
    private fun sealed(summary: String, before: Set<String>): Pair<String, String> {
        waitFor(hasText(summary))
        // The blob path is the one relay key not in before; single() fails if the send added none
        // or more than one.
        return copySealed() to (relay.files.keys - before).single()
    }

    /** The parts as stored: A's as sent, B's as downloaded and decrypted. */
    private fun parts(dirs: media.MediaDirs) = dirs.dirs.walk().filter { it.name == "0" }.map { it.readBytes().toList() }.toSet()

    @Test
    fun photoAndVoiceClipGoThroughTheRelay() {
        // Each entry is a sealed wire and its blob's relay key, in send order: photo, voice clip,
        // photo.
        val sent = mutableListOf<Pair<String, String>>()
        val photo = context.getString(R.string.media_summary_photos, 1)
        thread(a, names.first) {
            takePhoto(it)
            // The relay was emptied in setUp, so nothing is excluded for the first send.
            sent += sealed(photo, emptySet())
            recordVoice()
            sent += sealed(context.getString(R.string.media_summary_voice), relay.files.keys.toSet())
            // Turns the voice bar off again before the second photo.
            compose.onNodeWithTag("conversation-voice-toggle").performClick()
            takePhoto(it)
            sent += sealed(photo, relay.files.keys.toSet())
        }
        // The relay no longer has the second photo.
        relay.files.remove(sent[2].second)
        thread(b, names.second) {
            val inbound = SemanticsMatcher("inbound") { it.config.getOrNull(SemanticsProperties.TestTag).orEmpty().startsWith("conversation-bubble-in-") }
            // B pastes each wire in turn and waits until there are i + 1 inbound bubbles before
            // the next paste.
            sent.forEachIndexed { i, (wire, _) ->
                compose.onNodeWithTag("conversation-draft").performTextInput(wire)
                compose.waitUntil(10_000) { compose.onAllNodes(inbound, true).fetchSemanticsNodes().size > i }
            }
            // The second photo's blob was removed from the relay, so its bubble shows Expired.
            waitFor(hasText("Expired"))
            waitFor(hasContentDescription("Play"))
            compose.onNode(hasContentDescription("Play"), useUnmergedTree = true).performClick()
            // Tapping Play on the clip switches its button to Stop.
            waitFor(hasContentDescription("Stop"))
        }
        // B holds the first photo and the clip as A sent them.
        val received = parts(b.mediaDirs)
        // B stored two parts, each byte-identical to one A sent; the removed second photo is not
        // among them.
        assert(received.size == 2 && parts(a.mediaDirs).containsAll(received))
    }

    /** A's clip in B's thread is sent on to C: long-press, Send to recipient, Forward, pick C; it is sealed for C. */
    @Test
    fun aClipIsForwardedToAnotherContact() {
        // A third account, C, under its own name; only its invite is needed, so it is closed right
        // after A accepts.
        val c = secondUser(context, "user-c")
        val toC = runBlocking {
            SecretIdentityWriter(c, null)()
            val invite = c.pairingCoordinator.createPendingPairing(null as String?).inviteWire
            (a.pairingCoordinator.handlePairingText(invite, null) as InviteAccepted).accepted.contact
        }
        c.close()
        // One second of tone in the cache serves as the clip to send.
        val clip = File(context.cacheDir, "clip").apply { writeBytes(tone()) }
        // A sends the clip to B straight through the channel repository, without the recorder.
        runBlocking { a.channelRepository.uploadAll(listOf(MediaPart(1, clip, 1000, 0, 0)), names.first) }
        thread(a, names.first) {
            val bubble = SemanticsMatcher("outbound") { it.config.getOrNull(SemanticsProperties.TestTag).orEmpty().startsWith("conversation-bubble-out-") }
            waitFor(bubble)
            compose.onNode(bubble).performTouchInput { longClick() }
            // The long-press menu path: the recipient action, then forward, then C's name, each
            // waited for before its tap.
            for (item in listOf(context.getString(R.string.action_recipient), context.getString(R.string.action_forward), toC.username)) {
                waitFor(hasText(item))
                compose.onNode(hasText(item)).performClick()
            }
            // Idles the main looper on each check until the relay holds two blobs (the clip for B
            // and the one sealed for C) and a toast has shown.
            compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); relay.files.size == 2 && ShadowToast.getTextOfLatestToast() != null }
            // The toast names C's display name as queued.
            assertEquals(context.getString(R.string.outgoing_confirm_queued_toast, toC.displayName), ShadowToast.getTextOfLatestToast())
        }
    }

    /**
     * A clip that the relay can't take when it is sent stays with the upload worker, queued again at the app's start
     * if the work was lost: it retries while the upload is young, finishes once the relay takes the blob, and gives
     * up on an upload begun more than six hours ago.
     */
    @Test
    fun uploadWorkerRetriesFinishesAndGivesUp() {
        // The cast lets the test swap the relay list; bundled keeps the original to restore later.
        val config = a.appConfig as MutableStateFlow<AppConfig>
        val bundled = config.value
        // The test driver is what marks constraints as met so that queued work runs.
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        val repo = a.channelRepository
        // Points the config at a relay the upload cannot reach, sends a clip, and returns its
        // message id with the single unique work queued for it. The cast to InProgress fails if
        // the send ended at once.
        fun sendOffline(): Pair<String, WorkInfo> {
            config.value = bundled.copy(relays = listOf("https://localhost:1/relay"))
            val clip = File(context.cacheDir, "clip").apply { writeBytes(tone()) }
            val id = (runBlocking { repo.uploadAll(listOf(MediaPart(1, clip, 1000, 0, 0)), names.first) } as InProgress).messageId
            return id to WorkManager.getInstance(context).getWorkInfosForUniqueWork(UploadScheduler.uploadWorkName(id)).get().single()
        }
        /** The network is there: the worker runs once. */
        fun ran(work: WorkInfo): WorkInfo {
            // Marks the work's constraints met, then waits for one more run attempt that is no
            // longer RUNNING and returns that info.
            driver.setAllConstraintsMet(work.id)
            val info = { WorkManager.getInstance(context).getWorkInfoById(work.id).get()!! }
            compose.waitUntil(10_000) { info().let { it.runAttemptCount > work.runAttemptCount && it.state != WorkInfo.State.RUNNING } }
            return info()
        }
        // young is the message id; lost is its first WorkInfo, which is cancelled and pruned
        // below.
        val (young, lost) = sendOffline()
        // The work is lost (a force stop); the app's next start queues the upload again.
        WorkManager.getInstance(context).apply { cancelWorkById(lost.id).result.get(); pruneWork().result.get() }
        // One start of MainActivity is enough to make the app queue the upload again under the
        // same unique name.
        ActivityScenario.launch(MainActivity::class.java).close()
        val name = UploadScheduler.uploadWorkName(young)
        compose.waitUntil(10_000) { WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().isNotEmpty() }
        val retried = ran(WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().single())
        // With the relay still unreachable, the first run ends ENQUEUED for a retry, after one
        // attempt.
        assertEquals(WorkInfo.State.ENQUEUED to 1, retried.state to retried.runAttemptCount)
        config.value = bundled
        // With the bundled relays restored, the next run uploads and succeeds, leaving one blob on
        // the relay.
        assertEquals(WorkInfo.State.SUCCEEDED, ran(retried).state)
        assertEquals(1, relay.files.size)
        // After success the message has its share text.
        assert(runBlocking { repo.chatDao.getMessage(young)!!.shareText } != null)

        val (old, work) = sendOffline()
        // Backdates the upload's start by seven hours, past the six-hour limit.
        runBlocking { repo.mediaItemDao.updateTimestampState(System.currentTimeMillis() - 7 * 3_600_000L, old, 0) }
        // The work still ends SUCCEEDED, but the item is marked failed with GAVE_UP instead of
        // being retried.
        assertEquals(WorkInfo.State.SUCCEEDED, ran(work).state)
        assertEquals("failed" to "GAVE_UP", runBlocking { repo.mediaItemDao.getMediaItems(old).single().let { it.status to it.error } })
    }

    /**
     * A video from the camera: one over 60 s is refused; a short one is read and handed to Media3's Transformer,
     * which can't decode or encode on this host, so the export fails and the send reports it.
     */
    @Test
    fun capturedVideoIsCheckedThenTranscoded() {
        // Camera result for video: writes 4000 zero bytes and registers metadata for the Uri's
        // data source, with the duration in ms under key 9 and fixed values under the other keys.
        fun video(durationMs: Int) = { uri: Uri, file: File ->
            file.writeBytes(ByteArray(4000))
            val source = DataSource.toDataSource(context, uri)
            for ((key, value) in mapOf(9 to "$durationMs", 18 to "1280", 19 to "720", 24 to "90"))
                ShadowMediaMetadataRetriever.addMetadata(source, key, value)
        }
        // Clears toasts, runs block, then idles the main looper for up to 30 s until a toast
        // shows, and returns its text.
        fun toastAfter(block: () -> Unit): String? {
            ShadowToast.reset()
            block()
            compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() != null }
            return ShadowToast.getTextOfLatestToast()
        }
        thread(a, names.first) {
            // 61 000 ms is over the 60 s limit, so the video is refused with the too-long alert.
            assertEquals(context.getString(R.string.alert_download_video_too_long), toastAfter { capture(it, "conversation-panel-video", video(61_000)) })
            // 3 000 ms passes the length check; the export then fails on this host and the send
            // reports the transcode failure.
            assertEquals(context.getString(R.string.alert_upload_transcode_failed), toastAfter { capture(it, "conversation-panel-video", video(3_000)) })
        }
    }

    companion object {
        /**
         * The four bytes of v, lowest first; for example, le(16000) gives 0x80, 0x3E, 0, 0.
         */
        fun le(v: Int) = byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte())

        /** One second of a 440 Hz tone, 8 kHz 16-bit mono WAV. */
        fun tone(): ByteArray {
            // 8000 samples of 2 bytes each. Byte i belongs to sample i/2: even i holds the low
            // byte and odd i the high byte (shr 8) of a sine with a peak of 8000.
            val pcm = ByteArray(16000) { i -> (Math.sin(2 * Math.PI * 440 * (i / 2) / 8000.0) * 8000).toInt().shr(8 * (i and 1)).toByte() }
            // A 44-byte header: the RIFF size of 36 plus the data size, then a 16-byte fmt chunk.
            // The fmt chunk holds format 1 (PCM), 1 channel, 8000 Hz, 16000 bytes per second,
            // block align 2 and 16 bits, followed by the data chunk's size.
            val h = "RIFF".toByteArray() + le(36 + pcm.size) + "WAVEfmt ".toByteArray() + le(16) + byteArrayOf(1, 0, 1, 0) +
                le(8000) + le(16000) + byteArrayOf(2, 0, 16, 0) + "data".toByteArray() + le(pcm.size)
            return h + pcm
        }
    }
}
