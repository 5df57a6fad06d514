/*
 * Renders one media entry in a staggered review grid: an asynchronously loaded image and a
 * photo-or-video badge, both scaled by an animated factor, plus a check overlay that springs in at
 * the bottom-end corner while the item is in the selected set. Taps and long presses go to handler
 * objects built from the item, the shared review state and the view models. Their accessibility
 * labels depend on whether media selection is enabled. The scale animation is triggered each time
 * the selected set changes, and it drives a per-item Animatable that the image box reads on every
 * recomposition.
 */
package com.example.photoswooper.ui.view

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandIn
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil3.compose.AsyncImage
import com.example.photoswooper.R
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.models.MediaType
import com.example.photoswooper.data.uistates.ReviewUiState
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.ReviewViewModel

/**
 * Being an extension on LazyStaggeredGridItemScope, it can only be called from inside a staggered
 * grid item. The review state arrives as a State holder, not a value, so the remember keys below
 * compare the holder itself; the handlers are therefore not rebuilt when only the state's contents
 * change.
 */
@Composable
fun LazyStaggeredGridItemScope.MediaGridItem(
    item: Media,
    reviewUiState: State<ReviewUiState>,
    view: View,
    reviewViewModel: ReviewViewModel,
    mainViewModel: MainViewModel
) {


    // Coroutine Scope
    val coroutineScope = rememberCoroutineScope()

    // Animation - modifies value to scale by
    val scaleAmount = remember { Animatable(initialValue = 1.0f) }

    // Animation effect
    val mediaAnimationEffect = remember(coroutineScope, reviewUiState, item, scaleAmount) {
        { imageSelectAnimation(
            coroutineScope = coroutineScope,
            mediaItem = item,
            imageScale = scaleAmount,
            reviewUiState = reviewUiState
        ) }
    }

    // Trigger animation
    LaunchedEffect(reviewUiState.value.selectedMedia) {
        // Keyed on the selected set, so this runs on first composition and again on every
        // selection change, for every visible item and not just the tapped one. The remembered
        // lambda keeps the same Animatable across runs.
        mediaAnimationEffect()
    }

    // Modifier for item click
    val gridItemClickableModifier = Modifier.combinedClickable(
        onClickLabel = if (reviewUiState.value.mediaSelectionEnabled) stringResource(R.string.select_item)
        else stringResource(R.string.open_externally_desc),
        onLongClickLabel = if (reviewUiState.value.mediaSelectionEnabled) stringResource(R.string.select_item)
        else stringResource(R.string.enable_media_selection),
        onLongClick = remember(reviewUiState, view, item, reviewViewModel) {
            // The long-press handler is reused across recompositions while the state holder, view,
            // item and review view model stay the same. Its label reads as selecting when
            // selection is on and as enabling selection otherwise.
            ReviewItemSelectOrEnableAction(
                mediaItem = item,
                reviewViewModel = reviewViewModel,
                reviewUiState = reviewUiState,
                view = view
            )
        },
        onClick = remember(reviewUiState, view, item, reviewViewModel, mainViewModel) {
            // Unlike the long-press handler, this also keys on the main view model, which it
            // receives. Its label switches between selecting and opening externally.
            ReviewItemSelectOrOpenAction(
                mediaItem = item,
                reviewViewModel = reviewViewModel,
                mainViewModel = mainViewModel,
                reviewUiState = reviewUiState,
                view = view
            )
        }
    )

    // Box for image and selected overlay
    Box(modifier = gridItemClickableModifier) {

        // Box for image
        Box(modifier = Modifier.scale(scale = scaleAmount.value)) {
            // Image
            AsyncImage(
                model = item.uri,
                contentDescription = null,
                alignment = Alignment.Center,
                modifier = Modifier
                    .padding(all = dimensionResource(R.dimen.padding_small))
            )
            // Only PHOTO gets the image drawable, and every other type gets the video drawable.
            // The description lowercases the enum name, so PHOTO gives "This item is a photo". The
            // badge sits inside the scaled box and shrinks with the image, while the overlay below
            // does not. The shadow radius is the icon size divided by 1.5, so a 24dp icon casts a
            // 16dp shadow.
            Icon(
                painter = painterResource(if (item.type == MediaType.PHOTO) R.drawable.image else R.drawable.video),
                contentDescription = "This item is a ${
                    item.type.toString().lowercase()
                }",
                modifier = Modifier
                    .padding(
                        all = dimensionResource(R.dimen.padding_medium),
                    )
                    .align(Alignment.BottomStart)
                    .size(dimensionResource(R.dimen.xsmall_icon) )
                    .dropShadow(shape = MaterialTheme.shapes.medium, shadow = Shadow(radius = dimensionResource(R.dimen.xsmall_icon) / 1.5f)),
                tint = Color.White
            )
        }

        // AnimatedVisibility for selected overlay
        AnimatedVisibility(
            visible = reviewUiState.value.selectedMedia.contains(item),
            modifier = Modifier.align(Alignment.BottomEnd),
            enter = expandIn(
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioMediumBouncy,
                    stiffness = Spring.StiffnessMediumLow
                ),
                expandFrom = Alignment.Center
            ),
            exit = shrinkOut(
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioMediumBouncy,
                    stiffness = Spring.StiffnessMediumLow
                ),
                shrinkTowards = Alignment.Center
            ),
            content = ComposableSingletonsReviewScreen.selectedCheckContent
        )
    }
}
