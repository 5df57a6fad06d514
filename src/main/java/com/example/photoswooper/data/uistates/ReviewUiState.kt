package com.example.photoswooper.data.uistates

import com.example.photoswooper.data.models.Media

/** Whether the review grid is in selection mode, and which items are selected. */
data class ReviewUiState(
    val mediaSelectionEnabled: Boolean = false,
    val selectedMedia: Set<Media> = emptySet(),
)
