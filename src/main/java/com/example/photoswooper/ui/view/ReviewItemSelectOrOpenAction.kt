package com.example.photoswooper.ui.view

import android.view.View
import androidx.compose.runtime.State
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.uistates.ReviewUiState
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.ReviewViewModel

/**
 * Named wrapper around the review item select or open action logic,
 * used for onClick and testing
 */
class ReviewItemSelectOrOpenAction(
    private val mediaItem: Media,
    private val reviewViewModel: ReviewViewModel,
    private val mainViewModel: MainViewModel,
    private val reviewUiState: State<ReviewUiState>,
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        select()
    }

    /** Runs the select or open action */
    fun select(){
        // Inside selection mode the tap toggles the item's selection; outside it opens the item
        // instead.
        if (reviewUiState.value.mediaSelectionEnabled) {
            // Feedback runs before the toggle, while state still shows the item's prior selection.
            performSelectItemHapticFeedback(
                view,
                reviewUiState,
                mediaItem,
            )

            reviewViewModel.toggleMediaItemSelected(mediaItem)
        } else {
            // Outside selection mode, the item is handed to the gallery app and selection state is
            // untouched.
            mainViewModel.openInGalleryApp(mediaItem)
        }
    }
}
