/*
 * Drives MainActivity under Robolectric, with a stub content provider registered for the
 * MediaStore authority and a cleared settings store. Each test launches the activity, taps nodes
 * found by text or content description, and waits up to five seconds for a condition on the UI,
 * the sheet state or stored settings. The helpers read the sheet state from the activity's own
 * MainViewModel and drain Robolectric's record of started activities. Together the tests cover
 * tabs and the sheet, the statistics switch, restarting the tutorial, opening and selecting in the
 * review grid, and the per-day and per-month counts.
 */
package com.example.photoswooper

import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.SheetValue
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.photoswooper.data.uistates.BooleanPreference
import com.example.photoswooper.data.uistates.IntPreference
import com.example.photoswooper.data.uistates.LongPreference
import com.example.photoswooper.ui.viewmodels.MainViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.MediaStoreStub
import java.security.Permission
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val application: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var mediaStore: MediaStoreStub

    @Before
    fun setUp() {
        // The DataStore keeps its file across tests in the same process, so it is emptied to make
        // every setting start at its default. edit is a suspend function, hence runBlocking.
        runBlocking { application.dataStore.edit { it.clear() } }
        // From here on, the app's MediaStore queries are answered by this stub's rows.
        mediaStore = Robolectric.setupContentProvider(MediaStoreStub::class.java, MediaStore.AUTHORITY)
        // A process has one Application, but Robolectric makes one a test while the view model
        // factory keeps the first: forget it, so that the view models get this test's.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }
            .set(null, null)
    }

    /**
     * onActivity runs on the main thread. The lateinit carries the value out of its lambda.
     */
    private fun sheetValue(scenario: ActivityScenario<MainActivity>): SheetValue {
        lateinit var value: SheetValue
        scenario.onActivity {
            // Returns the same instance the activity obtained through viewModels().
            value = ViewModelProvider(it)[MainViewModel::class.java].bottomSheetScaffoldState.bottomSheetState.currentValue
        }
        return value
    }

    /**
     * Counts the matching nodes. The waits use it because it returns 0 instead of failing when
     * nothing matches.
     */
    private fun count(text: String) =
        compose.onAllNodes(hasText(text) or hasContentDescription(text)).fetchSemanticsNodes().size

    private fun tapAndWaitFor(text: String, condition: () -> Boolean) {
        // Clicks the first match, and fails if there is none.
        compose.onAllNodes(hasText(text) or hasContentDescription(text))[0].performClick()
        // Throws a timeout if the condition is still false after 5 seconds.
        compose.waitUntil(timeoutMillis = 5_000, condition)
    }

    /**
     * nextStartedActivity removes each entry and returns null once the queue is empty, which ends
     * the sequence. A later call therefore sees only newer starts.
     */
    private fun startedViews() =
        generateSequence { shadowOf(application).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.toList()

    @Test
    fun tappingATabShowsItsContentAndExpandsTheSheet() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        assertEquals(SheetValue.PartiallyExpanded, sheetValue(scenario))

        // The tab row stays visible in the peek. Opening a tab also expands the sheet.
        tapAndWaitFor("Settings") { count("Enable statistics") == 1 && sheetValue(scenario) == SheetValue.Expanded }
    }

    @Test
    fun backBringsTheExpandedSheetToPartiallyExpanded() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Expands the sheet first, so the back press has something to collapse.
        tapAndWaitFor("Review") { sheetValue(scenario) == SheetValue.Expanded }

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(timeoutMillis = 5_000) { sheetValue(scenario) == SheetValue.PartiallyExpanded }
    }

    @Test
    fun turningStatisticsOffStoresItAndHidesTheStatisticsTab() {
        ActivityScenario.launch(MainActivity::class.java)
        tapAndWaitFor("Settings") { count("Enable statistics") == 1 }

        // With statistics off, the Statistics tab's label disappears from the tree.
        tapAndWaitFor("Enable statistics") { count("Statistics") == 0 }
        val stored = runBlocking { application.dataStore.data.first() }
        // Checks that the switch actually wrote the store, not just the UI.
        assertEquals(false, stored[BooleanPreference.STATISTICS_ENABLED.setting])
    }

    @Test
    fun restartingTheTutorialStoresItsStartAndStartsMainActivity() {
        ActivityScenario.launch(MainActivity::class.java)
        tapAndWaitFor("Settings") { count("Restart tutorial") == 1 }
        // Opens the dialog and cancels it first, to check that Cancel closes it without
        // restarting.
        tapAndWaitFor("Restart tutorial") { count("Confirm") == 1 }
        tapAndWaitFor("Cancel") { count("Confirm") == 0 }
        tapAndWaitFor("Restart tutorial") { count("Confirm") == 1 }

        // restartTutorial ends the process: here the exit only cancels the coroutine that asks for it.
        var exitStatus: Int? = null
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission check is allowed, so installing this manager changes nothing
            // but exit.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                // Cancelling is what a coroutine treats as a normal stop, so the launched restart
                // ends without failing the test.
                throw CancellationException("exit $status")
            }
        })
        try {
            tapAndWaitFor("Confirm") { exitStatus != null }
        } finally {
            // Removed even on failure, so later tests can exit normally.
            System.setSecurityManager(null)
        }
        assertEquals(0, exitStatus)
        val stored = runBlocking { application.dataStore.data.first() }
        assertEquals(1, stored[IntPreference.TUTORIAL_INDEX.setting])
        assertNotNull(stored[LongPreference.TUTORIAL_START_TIME.setting])
        // The first activity started after the restart must be MainActivity.
        val started = generateSequence { shadowOf(application).nextStartedActivity }.first()
        assertEquals(MainActivity::class.java.name, started.component?.className)
    }

    @Test
    fun reviewOpensATapAndSelectsInSelectionMode() {
        // Dates 3000, 2000 and 1000 fix the order of the grid, newest first: the photo added here
        // comes first, then the video, then the older photo.
        val photo = mediaStore.addMedia(FileColumns.MEDIA_TYPE_IMAGE, dateTaken = 3_000)
        mediaStore.addMedia(FileColumns.MEDIA_TYPE_VIDEO, dateTaken = 2_000)
        mediaStore.addMedia(FileColumns.MEDIA_TYPE_IMAGE, dateTaken = 1_000)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // The grid items describe themselves by type, so two photo nodes and one video node mean
        // every row was loaded.
        tapAndWaitFor("Review") { count("This item is a photo") == 2 && count("This item is a video") == 1 }
        compose.waitUntil(timeoutMillis = 5_000) { sheetValue(scenario) == SheetValue.Expanded }
        lateinit var composeView: View
        scenario.onActivity {
            // The view below the content root's first child is where the items' haptic feedback is
            // recorded.
            composeView = (it.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        }
        val newestPhoto = { compose.onAllNodes(hasContentDescription("This item is a photo"))[0] }
        val video = { compose.onAllNodes(hasContentDescription("This item is a video"))[0] }

        // Outside selection mode a tap opens the item in the gallery app.
        newestPhoto().performClick()
        compose.waitForIdle()
        // Built the same way loadMedia builds a photo's URI: the images collection plus the row
        // id.
        val opened = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(photo))
        assertEquals(listOf(opened), startedViews().map { it.data })

        // A long press turns selection mode on and selects the item.
        video().performTouchInput { longClick() }
        // Each selected item shows one "Selected" node, so counting them counts the selection.
        compose.waitUntil(timeoutMillis = 5_000) { count("Selected") == 1 }

        // In selection mode a tap selects or deselects instead of opening, with feedback that tells
        // which, and a long press toggles too.
        newestPhoto().performClick()
        compose.waitUntil(timeoutMillis = 5_000) { count("Selected") == 2 }
        // The photo was not yet selected, so selecting it clicks.
        assertEquals(HapticFeedbackConstants.CONTEXT_CLICK, shadowOf(composeView).lastHapticFeedbackPerformed())
        newestPhoto().performClick()
        compose.waitUntil(timeoutMillis = 5_000) { count("Selected") == 1 }
        // Deselecting ticks, because the feedback is chosen before the toggle.
        assertEquals(HapticFeedbackConstants.CLOCK_TICK, shadowOf(composeView).lastHapticFeedbackPerformed())
        video().performTouchInput { longClick() }
        compose.waitUntil(timeoutMillis = 5_000) { count("Selected") == 0 }
        // The queue was drained at the earlier check, so any view intent here would have come from
        // a tap in selection mode.
        assertFalse(startedViews().any())
    }

    @Test
    fun statisticsCountTheItemsOfEachDayOfTheChosenPeriod() {
        val today = LocalDate.now()
        // Half past the given hour in the local zone. Hour 0 gives 00:30, which still falls inside
        // that day.
        val millis = { date: LocalDate, hour: Int -> date.atTime(hour, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }
        mediaStore.addMedia(FileColumns.MEDIA_TYPE_IMAGE, millis(today, 0))
        mediaStore.addMedia(FileColumns.MEDIA_TYPE_VIDEO, millis(today, 12))
        // Exactly one week back, on the same weekday, so it lands in the previous week's row for
        // that day.
        mediaStore.addMedia(FileColumns.MEDIA_TYPE_IMAGE, millis(today.minusDays(7), 12))
        ActivityScenario.launch(MainActivity::class.java)
        // Each row merges its children's semantics, so one node carries both the label and the
        // count.
        val rows = { label: String, count: Int -> compose.onAllNodes(hasText(label) and hasText("$count")).fetchSemanticsNodes().size }
        val day = DateTimeFormatter.ofPattern("EEE d", Locale.getDefault())
        val lastWeek = today.minusDays(7)

        // The default time frame is a week, and today's row holds the two items taken today.
        tapAndWaitFor("Statistics") { rows(day.format(today), 2) == 1 }
        tapAndWaitFor("Previous") { rows(day.format(lastWeek), 1) == 1 }
        // Opens the time frame menu through the chip, whose label is the current frame.
        compose.onNodeWithText("Week").performClick()
        // The year view follows last week's date. Its month holds all three items when today is in
        // the same month, and otherwise only last week's photo.
        val countInMonth = if (lastWeek.month == today.month) 3 else 1
        tapAndWaitFor("Year") { rows(DateTimeFormatter.ofPattern("MMMM", Locale.getDefault()).format(lastWeek), countInMonth) == 1 }
    }
}
