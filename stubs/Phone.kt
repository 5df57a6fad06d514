// The start: a stand-in phone. A Robolectric run (mvn test -Dtest=Phone) that puts one row per file
// of the folder -Dmedia=DIR into MediaStoreStub (a video for a video extension, else a photo; date
// taken from the file's time), starts MainActivity, performs -Dtaps="Statistics;long:This item is a
// photo;back" in order (a text or content description to tap, `long:` to long-press, `back` for the
// system back; the first match), prints what the screen shows after each step and writes a
// screenshot to target/phone.png.
package stubs

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.example.photoswooper.MainActivity
import com.example.photoswooper.dataStore
import com.example.photoswooper.ui.viewmodels.MainViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.File
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class Phone {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val videoExtensions = setOf("mp4", "mkv", "webm", "3gp", "mov", "avi")

    @Test
    fun run() {
        val mediaStore = Robolectric.setupContentProvider(MediaStoreStub::class.java, MediaStore.AUTHORITY)
        System.getProperty("media")?.let { File(it).listFiles() }.orEmpty().filter { it.isFile }.sorted().forEach {
            val type = if (it.extension.lowercase() in videoExtensions) FileColumns.MEDIA_TYPE_VIDEO else FileColumns.MEDIA_TYPE_IMAGE
            mediaStore.addMedia(type, it.lastModified())
        }
        // The app ends its process to restart; here that only cancels the coroutine that asks for it.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                println("== the app ended its process ($status); stored: ${runBlocking { mediaStore.context!!.dataStore.data.first() }}")
                throw CancellationException("exit $status")
            }
        })
        try {
            performTaps()
        } finally {
            System.setSecurityManager(null)
        }
        println("screenshot: target/phone.png")
    }

    private fun performTaps() = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        settle()
        show("start", scenario)
        System.getProperty("taps").orEmpty().split(';').filter { it.isNotBlank() }.forEach { step ->
            perform(step.trim(), scenario)
            show(step, scenario)
        }
        scenario.onActivity { activity ->
            val bitmap = Bitmap.createBitmap(activity.window.decorView.width, activity.window.decorView.height, Bitmap.Config.ARGB_8888)
            PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
            shadowOf(Looper.getMainLooper()).idle()
            File("target/phone.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun perform(step: String, scenario: ActivityScenario<MainActivity>) {
        val target = compose.onAllNodes(hasText(step.removePrefix("long:")) or hasContentDescription(step.removePrefix("long:")))
        when {
            step == "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            step.startsWith("long:") -> target.onFirst().performTouchInput { longClick() }
            else -> target.onFirst().performClick()
        }
        settle()
    }

    private fun settle() {
        compose.waitForIdle()
        Thread.sleep(500) // the media store reads run off the main thread
        compose.waitForIdle()
    }

    /** Prints the sheet's state, each text and description on screen, and the activities started. */
    private fun show(step: String, scenario: ActivityScenario<MainActivity>) {
        scenario.onActivity { activity ->
            val sheet = ViewModelProvider(activity)[MainViewModel::class.java].bottomSheetScaffoldState.bottomSheetState
            println("== after $step: sheet ${sheet.currentValue}")
            val screen = activity.resources.displayMetrics
            val shown = SemanticsMatcher("shows something") {
                it.config.contains(SemanticsProperties.Text) || it.config.contains(SemanticsProperties.ContentDescription)
            }
            compose.onAllNodes(shown).fetchSemanticsNodes().filter {
                it.boundsInWindow.bottom > 0 && it.boundsInWindow.top < screen.heightPixels
            }.forEach { node ->
                val texts = node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
                    node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }.map { "($it)" }
                val state = node.config.getOrElseNullable(SemanticsProperties.ToggleableState) { null }?.let { " [$it]" } ?: ""
                println("  " + texts.joinToString(" ") + state)
            }
            val started = shadowOf(RuntimeEnvironment.getApplication())
            generateSequence { started.nextStartedActivity }.forEach { println("  started: ${it.action ?: it.component?.className} ${it.data ?: ""}") }
        }
    }
}
