/*
 * Resets the stored tutorial progress to step 1 and records the current time as its start, then
 * relaunches the main activity and ends the process.
 */
package com.example.photoswooper.ui.view

import android.content.Context
import android.content.Intent
import android.icu.util.Calendar

import com.example.photoswooper.MainActivity
import com.example.photoswooper.data.uistates.IntPreference
import com.example.photoswooper.data.uistates.LongPreference
import com.example.photoswooper.utils.DataStoreInterface
import kotlin.system.exitProcess

suspend fun restartTutorial(
    dataStoreInterface: DataStoreInterface,
    context: Context,
) {
    dataStoreInterface.setIntSettingValue(1, IntPreference.TUTORIAL_INDEX.setting)
    dataStoreInterface.setLongSettingValue(
        Calendar.getInstance().timeInMillis,
        LongPreference.TUTORIAL_START_TIME.setting
    )
    // Relaunch the app so the tutorial starts from its first step
    val intent = Intent(context, MainActivity::class.java)
    context.startActivity(intent)
    // Kills the whole process at once, so the settings are written before this point and the new
    // launch reads them.
    exitProcess(0)
}
