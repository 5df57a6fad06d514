package com.example.photoswooper.ui.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.uistates.ReviewUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Named wrapper around animateImageSelect(), run when a review item
 * is selected
 */
fun imageSelectAnimation(
    coroutineScope: CoroutineScope,
    mediaItem: Media,
    imageScale: Animatable<Float, AnimationVector1D>,
    reviewUiState: State<ReviewUiState>,
) = animateImageSelect(
    coroutineScope = coroutineScope,
    mediaItem = mediaItem,
    imageScale = imageScale,
    reviewUiState = reviewUiState
)
