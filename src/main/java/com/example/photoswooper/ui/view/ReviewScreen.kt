/*
 * Shows every media item that MainViewModel has loaded in an adaptive staggered grid. Selection
 * lives in a separate ReviewViewModel whose state is passed down as a State, so each MediaGridItem
 * reads the current selection when it handles a tap.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.ReviewViewModel

/** The review tab: a staggered grid of the device's photos and videos. */
@Composable
fun ReviewScreen(mainViewModel: MainViewModel) {
    val view = LocalView.current
    val reviewViewModel: ReviewViewModel = viewModel()
    val reviewUiState = reviewViewModel.uiState.collectAsState()
    // Re-emits whenever loadMedia replaces the list on resume.
    val mediaItems by mainViewModel.mediaItems.collectAsState()

    // Adaptive columns fit as many 96 dp lanes as the width allows. For example, 400 dp gives 4
    // lanes.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Adaptive(minSize = 96.dp),
        modifier = Modifier.fillMaxSize(),
    ) {
        items(
            count = mediaItems.size,
            key = ReviewItemKey(key = { (it as Media).uri.toString() }, items = mediaItems),
            contentType = ReviewItemContentType(items = mediaItems),
            span = ReviewItemSpan(span = { StaggeredGridItemSpan.SingleLane }, items = mediaItems),
        ) { index ->
            MediaGridItem(
                item = mediaItems[index],
                reviewUiState = reviewUiState,
                view = view,
                reviewViewModel = reviewViewModel,
                mainViewModel = mainViewModel,
            )
        }
    }
}
