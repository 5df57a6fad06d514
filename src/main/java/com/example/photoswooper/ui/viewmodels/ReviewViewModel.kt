/*
 * Holds the review grid's selection in one StateFlow. Both methods replace the state with a copy
 * through update, which retries on concurrent change, so readers always see a whole ReviewUiState.
 * Toggling selection mode leaves selectedMedia as it is.
 */
package com.example.photoswooper.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.uistates.ReviewUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Selection on the review grid. */
class ReviewViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(ReviewUiState())
    val uiState = _uiState.asStateFlow()

    fun toggleMediaItemSelected(media: Media) {
        _uiState.update {
            it.copy(
                selectedMedia = if (media in it.selectedMedia) it.selectedMedia - media else it.selectedMedia + media,
            )
        }
    }

    fun toggleMediaSelectionEnabled() {
        _uiState.update { it.copy(mediaSelectionEnabled = !it.mediaSelectionEnabled) }
    }
}
