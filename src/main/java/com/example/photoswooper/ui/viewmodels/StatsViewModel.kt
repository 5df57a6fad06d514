/*
 * Keeps the statistics tab's time frame, chosen date and latest counts in a single StateFlow. The
 * setters change only the inputs, and latestData keeps the previous counts until updateStatsData
 * runs. That function computes the period's bar bounds, counts MediaStore rows by date taken on
 * the IO dispatcher, and then publishes one count per bar.
 */
package com.example.photoswooper.ui.viewmodels

import android.app.Application
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import com.example.photoswooper.data.uistates.StatsUiState
import com.example.photoswooper.data.uistates.TimeFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Counts of the photos and videos taken in each day or month of the chosen period. */
class StatsViewModel(application: Application) : AndroidViewModel(application) {
    private val _uiState = MutableStateFlow(StatsUiState())
    val uiState = _uiState.asStateFlow()

    fun setTimeFrame(timeFrame: TimeFrame) {
        _uiState.update { it.copy(timeFrame = timeFrame) }
    }

    fun setDateToFetchFromMillis(millis: Long) {
        _uiState.update { it.copy(dateToFetchFromMillis = millis) }
    }

    /** Counts, from MediaStore's date taken, the photos and videos in each bar of the period. */
    suspend fun updateStatsData(startWeekOnMonday: Boolean) {
        // Read once, so counts match the time frame and date as they were when the call started.
        val state = uiState.value
        val bounds = state.timeFrame.barBounds(state.dateToFetchFromMillis, startWeekOnMonday)
        // One slot per bar: bounds holds the bar starts plus the period end.
        val counts = IntArray(bounds.size - 1)
        val dateTaken = MediaStore.MediaColumns.DATE_TAKEN
        withContext(Dispatchers.IO) {
            getApplication<Application>().contentResolver.queryPhotosAndVideos(
                projection = arrayOf(dateTaken),
                selection = " AND $dateTaken >= ? AND $dateTaken < ?",
                selectionArgs = arrayOf(bounds.first().toString(), bounds.last().toString()),
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val taken = cursor.getLong(0)
                    // The query admits only bounds.first() <= taken < bounds.last(), so the index
                    // is always 0 through size - 2. For example, a week's bounds d0..d7 with taken
                    // between d2 and d3 gives index 2.
                    counts[bounds.indexOfLast { it <= taken }]++
                }
            }
        }
        // Published after the query. If permission is missing, the cursor is null and every bar
        // gets 0.
        _uiState.update { it.copy(latestData = counts.toList()) }
    }
}
