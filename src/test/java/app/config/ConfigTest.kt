package app.config

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.torneno.account.AppContainer
import app.torneno.android.FreshInstall
import app.torneno.android.MainActivity
import kotlinx.coroutines.runBlocking
import java.net.InetAddress
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import ui.actions.SiteLinkAction

/** A config payload for the stand-in to sign, its site at the host's root; [android] is the release line if any. */
fun payload(seq: Int, android: String? = null, source: String = "https://localhost:8443/") =
    """{"schema":1,"seq":$seq,"sources":["$source"],"relays":["https://localhost:8443/relay"],""" +
        """"shareSite":"https://localhost:8443/"${android?.let { ""","android":$it""" } ?: ""}}"""

/** The stand-in, emptied. */
fun server(): StubServer = StubServer.get().apply { files.clear() }

/** A config source on this machine that sends the header lines of its one reply 4 s apart, for 20 s. */
fun slowSource(): Int {
    val socket = StubServer.tls().serverSocketFactory.createServerSocket(0, 1, InetAddress.getByName("localhost"))
    thread(isDaemon = true) {
        socket.use { it.accept().use { client ->
            val out = client.getOutputStream()
            out.write("HTTP/1.1 200 OK\r\n".toByteArray())
            repeat(5) { out.flush(); Thread.sleep(4_000); out.write("X-Wait: 1\r\n".toByteArray()) }
        } }
    }
    return socket.localPort
}

@RunWith(RobolectricTestRunner::class)
class ConfigTest {
    @get:Rule(order = 0)
    val app = FreshInstall()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Later tests in this process find the stand-in empty. */
    @After
    fun emptyServer() { server() }

    @Test
    fun appStartsWithBundledConfigThenRefreshTakesTheNewerOne() {
        server().serveConfig(payload(2))
        val container = AppContainer.from(context)
        assertEquals(1L, container.appConfig.value.seq)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(10_000) { container.appConfig.value.seq == 2L }
        }
        SiteLinkAction(context, container, 0)()
        assertEquals("https://localhost:8443/source", shadowOf(context).nextStartedActivity.dataString)
        // A new process starts from the cached envelope.
        app.restart()
        assertEquals(2L, AppContainer.from(context).appConfig.value.seq)
    }

    @Test
    fun badSignatureOlderSeqAndHttpSourceAreRefusedAndRefreshIsThrottled() = runBlocking {
        val stub = server()
        val repo = AppContainer.from(context).configRepository
        stub.serveConfig(payload(4))
        val envelope = String(stub.files.getValue("/torneno-config.json"))
        stub.serveConfig(payload(3))
        val other = String(stub.files.getValue("/torneno-config.json"))
        // The signature of seq 4 over the payload of seq 3.
        stub.files["/torneno-config.json"] = (other.substringBefore("\"s\"") + envelope.substring(envelope.indexOf("\"s\""))).toByteArray()
        assertEquals(ConfigRefreshResult.FAILED, repo.refreshLocked(true))
        stub.serveConfig(payload(3, source = "http://localhost:8443/"))
        assertEquals(ConfigRefreshResult.FAILED, repo.refreshLocked(true))
        stub.serveConfig(payload(3))
        assertEquals(ConfigRefreshResult.UPDATED, repo.refreshLocked(true))
        stub.serveConfig(payload(2))
        assertEquals(ConfigRefreshResult.UNCHANGED, repo.refreshLocked(true))
        assertEquals(3L, repo.config.value.seq)
        assertEquals(ConfigRefreshResult.THROTTLED, repo.refreshLocked(false))
        assertEquals(ConfigRefreshResult.UNCHANGED, repo.refreshLocked(true))
    }

    @Test
    fun aSourceSlowerThanTheLimitLeavesTheOthersTaken() = runBlocking {
        val stub = server()
        val repo = AppContainer.from(context).configRepository
        stub.serveConfig(payload(2, source = "https://localhost:${slowSource()}/"))
        assertEquals(ConfigRefreshResult.UPDATED, repo.refreshLocked(true))
        // The bundled source answers at once; the slow one still sends headers when the 15 s are up.
        stub.serveConfig(payload(3))
        assertEquals(ConfigRefreshResult.UPDATED, repo.refreshLocked(true))
        assertEquals(3L, repo.config.value.seq)
    }
}
