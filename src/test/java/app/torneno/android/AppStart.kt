/*
 * Runs the app once under Robolectric as a command rather than a check. It can first route a
 * shared text through ProcessTextActivity, then launches MainActivity, prints every text in the
 * Compose semantics tree and draws the window into a PNG. When sharing, the activity that
 * ProcessTextActivity started replaces the default main intent. If it started none, the toast is
 * printed and the run stops there.
 */
package app.torneno.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.torneno.android.receive.ProcessTextActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start command (see README): launches MainActivity under Robolectric, or hands the text given in
 * -Dshare to ProcessTextActivity first, then prints the texts on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // What Android does when the process starts: the manifest's start-up provider (WorkManager) runs.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "app.torneno.android.androidx-startup")
        // An absent -Dshare property becomes empty, which skips the share step.
        val share = System.getProperty("share").orEmpty()
        var main = Intent(context, MainActivity::class.java)
        if (share.isNotEmpty()) {
            val send = Intent(context, ProcessTextActivity::class.java)
                .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share)
            ActivityScenario.launch<ProcessTextActivity>(send).use {
                compose.waitForIdle()
                // ProcessTextActivity reports its result by starting an activity;
                // nextStartedActivity pops that intent, so MainActivity is launched with its
                // extras.
                main = shadowOf(context).nextStartedActivity ?: run {
                    println("=== ProcessTextActivity's notice: ${ShadowToast.getTextOfLatestToast()} ===")
                    return
                }
            }
        }
        ActivityScenario.launch<MainActivity>(main).use { scenario ->
            compose.waitForIdle()
            println("=== screen texts ===")
            texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach(::println)
            scenario.onActivity { activity ->
                val view = activity.window.decorView.rootView
                // The bitmap takes the decor view's laid-out size; the class's NATIVE graphics
                // mode lets draw render real pixels into it.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val file = File("target/screen.png")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("=== picture: ${file.absolutePath} ===")
            }
        }
    }

    /**
     * Walks the tree depth-first, parent before children: each node gives its Text entries, then
     * its EditableText if it has one, so the content typed into a field is listed too.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap(::texts)
}
