package com.example.photoswooper.data.uistates

import android.icu.util.Calendar

/**
 * The statistics tab: its time frame, a moment inside the period to show, and how many photos and
 * videos were taken in each day (week, month) or month (year) of that period.
 */
data class StatsUiState(
    val timeFrame: TimeFrame = TimeFrame.WEEK,
    val dateToFetchFromMillis: Long = System.currentTimeMillis(),
    val latestData: List<Int> = emptyList(),
)

/** [field] is the Calendar field that one period spans, [barField] the field that one bar spans. */
enum class TimeFrame(val field: Int, val barField: Int) {
    WEEK(Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_MONTH),
    MONTH(Calendar.MONTH, Calendar.DAY_OF_MONTH),
    YEAR(Calendar.YEAR, Calendar.MONTH);

    /**
     * The first moment of each bar of the period that holds [millis], then the first moment after
     * the period. A week starts on Monday, or on Sunday when [startWeekOnMonday] is false.
     */
    fun barBounds(millis: Long, startWeekOnMonday: Boolean): List<Long> {
        val bar = Calendar.getInstance().apply {
            timeInMillis = millis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            when (this@TimeFrame) {
                WEEK -> {
                    val firstDay = if (startWeekOnMonday) Calendar.MONDAY else Calendar.SUNDAY
                    add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7))
                }
                MONTH -> set(Calendar.DAY_OF_MONTH, 1)
                YEAR -> set(Calendar.DAY_OF_YEAR, 1)
            }
        }
        val end = (bar.clone() as Calendar).apply { add(field, 1) }.timeInMillis
        return buildList {
            while (bar.timeInMillis < end) {
                add(bar.timeInMillis)
                bar.add(barField, 1)
            }
            add(end)
        }
    }
}
