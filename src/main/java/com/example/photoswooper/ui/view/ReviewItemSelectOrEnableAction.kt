package com.example.photoswooper.ui.view

import android.view.View
import androidx.compose.runtime.State
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.uistates.ReviewUiState
import com.example.photoswooper.ui.viewmodels.ReviewViewModel

/**
 * Named wrapper around the review item select or enable action logic,
 * used for onClick and testing
 */
class ReviewItemSelectOrEnableAction(
    private val mediaItem: Media,
    private val reviewViewModel: ReviewViewModel,
    private val reviewUiState: State<ReviewUiState>,
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        select()
    }

    /** Runs the select or enable action */
    fun select() {
        // Selection mode decides the tap's meaning: toggle the item's selection, or enter
        // selection mode and select it.
        if (reviewUiState.value.mediaSelectionEnabled) {
            // Feedback runs before the toggle, while state still shows the item's prior selection.
            performSelectItemHapticFeedback(
                view,
                reviewUiState,
                mediaItem,
            )

            reviewViewModel.toggleMediaItemSelected(mediaItem)
        } else {
            // Turning selection mode on first means this first tap also selects the item.
            reviewViewModel.toggleMediaSelectionEnabled()
            reviewViewModel.toggleMediaItemSelected(mediaItem)
        }
    }
}
