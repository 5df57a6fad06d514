/*
 * Checks that StatsViewModel's latestData counts each image in the bar of its day (week, month) or
 * month (year), and leaves out items just past the period's edges. Rows go into MediaStoreStub;
 * each case sets the time frame, then blocks on updateStatsData before reading uiState.
 */
package com.example.photoswooper.ui.viewmodels

import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import androidx.test.core.app.ApplicationProvider
import com.example.photoswooper.data.uistates.TimeFrame
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.MediaStoreStub
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class StatsViewModelTest {
    /**
     * Uses the system zone, so each string names a local day.
     */
    private fun millis(dateTime: String) =
        LocalDateTime.parse(dateTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** [size] bars, all empty but those of [countByIndex]. */
    private fun onlyAt(size: Int, vararg countByIndex: Pair<Int, Int>) = List(size) { countByIndex.toMap()[it] ?: 0 }

    @Test
    fun eachItemCountsInTheBarOfItsDayOrMonthWithinThePeriodOnly() {
        val mediaStore = Robolectric.setupContentProvider(MediaStoreStub::class.java, MediaStore.AUTHORITY)
        listOf(
            "2025-12-31T23:59:59.999", "2026-01-01T00:00", "2026-12-01T00:00", "2026-12-28T00:00",
            "2026-12-31T23:59:59.999", "2027-01-01T00:00", "2027-01-03T23:59:59.999", "2027-01-04T00:00",
        ).forEach { mediaStore.addMedia(FileColumns.MEDIA_TYPE_IMAGE, millis(it)) }
        val statsViewModel = StatsViewModel(ApplicationProvider.getApplicationContext())
        // Thursday 31 December 2026: its week runs from Monday the 28th, or from Sunday the 27th.
        statsViewModel.setDateToFetchFromMillis(millis("2026-12-31T12:00"))
        val counts = { timeFrame: TimeFrame, startWeekOnMonday: Boolean ->
            statsViewModel.setTimeFrame(timeFrame)
            runBlocking { statsViewModel.updateStatsData(startWeekOnMonday) }
            statsViewModel.uiState.value.latestData
        }

        // Monday start: the 28th, 31st, 1st January and 3rd January count; the 4th January opens
        // the next week.
        assertEquals(listOf(1, 0, 0, 1, 1, 0, 1), counts(TimeFrame.WEEK, true))
        // Sunday start: bars run from the empty 27th to the 2nd, so the 3rd January drops out.
        assertEquals(listOf(0, 1, 0, 0, 1, 1, 0), counts(TimeFrame.WEEK, false))
        assertEquals(onlyAt(31, 0 to 1, 27 to 1, 30 to 1), counts(TimeFrame.MONTH, true))
        // December holds the 1st, 28th and 31st; the last millisecond of 2025 stays out of
        // January.
        assertEquals(onlyAt(12, 0 to 1, 11 to 3), counts(TimeFrame.YEAR, true))
    }
}
