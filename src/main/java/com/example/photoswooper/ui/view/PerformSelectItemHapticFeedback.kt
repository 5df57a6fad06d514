package com.example.photoswooper.ui.view

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.State
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.uistates.ReviewUiState

/**
 * Deselecting ticks, selecting clicks. Run before the toggle, while the state still shows the
 * item's prior selection.
 */
fun performSelectItemHapticFeedback(
    view: View,
    reviewUiState: State<ReviewUiState>,
    mediaItem: Media,
) {
    view.performHapticFeedback(
        if (reviewUiState.value.selectedMedia.contains(mediaItem)) {
            HapticFeedbackConstants.CLOCK_TICK
        } else {
            HapticFeedbackConstants.CONTEXT_CLICK
        }
    )
}
