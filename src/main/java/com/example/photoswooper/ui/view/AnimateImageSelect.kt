package com.example.photoswooper.ui.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.uistates.ReviewUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scales the item down while it is selected, and back to full size when it is not. */
fun animateImageSelect(
    coroutineScope: CoroutineScope,
    mediaItem: Media,
    imageScale: Animatable<Float, AnimationVector1D>,
    reviewUiState: State<ReviewUiState>,
) = coroutineScope.launch {
    imageScale.animateTo(if (reviewUiState.value.selectedMedia.contains(mediaItem)) 0.85f else 1.0f)
}
