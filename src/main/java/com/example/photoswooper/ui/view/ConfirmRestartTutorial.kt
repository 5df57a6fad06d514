/*
 * Shows the restart-tutorial confirmation dialog by setting its shared flag, and on API 30 and
 * newer, where CONFIRM exists, plays a confirm haptic.
 */
package com.example.photoswooper.ui.view

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View

import androidx.compose.runtime.MutableState

suspend fun confirmRestartTutorial(
    view: View,
    showConfirmRestartTutorialDialog: MutableState<Boolean>,
) {
    showConfirmRestartTutorialDialog.value = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
    }
}
