/*
 * Draws the statistics tab from a StatsUiState passed in by the caller; it does not query anything
 * itself. It computes the same bar bounds that StatsViewModel.updateStatsData counts with, and
 * pairs them with latestData to label each row. The time frame menu and the Previous/Next buttons
 * only change the view model's inputs. The counts change when updateStatsData next runs.
 */
package com.example.photoswooper.ui.view

import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import com.example.photoswooper.R
import com.example.photoswooper.data.uistates.StatsUiState
import com.example.photoswooper.data.uistates.TimeFrame
import com.example.photoswooper.ui.components.tiny.AnimatedExpandCollapseIcon
import com.example.photoswooper.ui.viewmodels.StatsViewModel

/**
 * The statistics tab: a chip to pick the time frame, previous/next around the period's first day,
 * and a row per day (week, month) or month (year) with the number of photos and videos taken.
 */
@Composable
fun StatsScreen(
    startWeekOnMonday: Boolean,
    statsViewModel: StatsViewModel,
    uiState: StatsUiState,
) {
    val timeFrameMenuExpanded = remember { mutableStateOf(false) }
    // Recomputed on each composition. It gives bars plus one entries, the extra one being the
    // first moment after the period.
    val bounds = uiState.timeFrame.barBounds(uiState.dateToFetchFromMillis, startWeekOnMonday)
    // Uses the default locale. A week or month bar reads like "Mon 3", and a year bar is a month
    // name.
    val barLabel = SimpleDateFormat(if (uiState.timeFrame == TimeFrame.YEAR) "MMMM" else "EEE d")
    // Moves the chosen date by whole periods, not the period start. For example, MONTH from 31
    // January plus 1 gives the end of February, because the calendar clamps the day, and that date
    // still lies in February's period.
    val movePeriod = { periods: Int ->
        val date = Calendar.getInstance().apply {
            timeInMillis = uiState.dateToFetchFromMillis
            add(uiState.timeFrame.field, periods)
        }
        statsViewModel.setDateToFetchFromMillis(date.timeInMillis)
    }
    // For example, WEEK becomes "Week". The test finds the chip and menu items by these labels.
    val timeFrameLabel = { timeFrame: TimeFrame -> timeFrame.name.lowercase().replaceFirstChar { it.uppercase() } }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = dimensionResource(R.dimen.padding_medium)),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box {
                // Shown as selected while its menu is open.
                FilterChip(
                    selected = timeFrameMenuExpanded.value,
                    onClick = { timeFrameMenuExpanded.value = true },
                    label = { Text(text = timeFrameLabel(uiState.timeFrame)) },
                    trailingIcon = {
                        AnimatedExpandCollapseIcon(
                            expanded = timeFrameMenuExpanded.value,
                            contentDescription = "Choose the time frame",
                        )
                    },
                )
                DropdownMenu(
                    expanded = timeFrameMenuExpanded.value,
                    onDismissRequest = { timeFrameMenuExpanded.value = false },
                ) {
                    // Listed in declaration order: Week, Month, Year.
                    TimeFrame.entries.forEach { timeFrame ->
                        DropdownMenuItem(
                            text = { Text(text = timeFrameLabel(timeFrame)) },
                            onClick = {
                                statsViewModel.setTimeFrame(timeFrame)
                                timeFrameMenuExpanded.value = false
                            },
                        )
                    }
                }
            }
            // A week back uses WEEK_OF_YEAR, which moves the date by 7 days.
            TextButton(onClick = { movePeriod(-1) }) { Text(text = "Previous") }
            // Shows the period's first bar, not the chosen date. With the week starting on Monday,
            // a Thursday the 6th shows Monday the 3rd.
            Text(text = SimpleDateFormat("d MMM yyyy").format(bounds.first()), modifier = Modifier.weight(1f))
            TextButton(onClick = { movePeriod(1) }) { Text(text = "Next") }
        }
        // Until the data of a new time frame arrives, the counts may be the old one's.
        bounds.zip(uiState.latestData).forEach { (barStart, count) ->
            Row(
                modifier = Modifier
                    .semantics(mergeDescendants = true) {}
                    .padding(vertical = dimensionResource(R.dimen.padding_xsmall)),
            ) {
                // zip stops at the shorter list. latestData is one shorter than bounds, so the end
                // bound never gets a row.
                Text(text = barLabel.format(barStart), modifier = Modifier.weight(1f))
                Text(text = count.toString())
            }
        }
    }
}
