/*
 * Defines the check mark drawn over a selected item on the review screen. It is an
 * AnimatedVisibility content lambda, so whoever hosts it controls when it animates in and out.
 */
package com.example.photoswooper.ui.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.example.photoswooper.R

/**
 * Check mark shown over selected items on the review screen.
 */
internal object ComposableSingletonsReviewScreen {
  /**
   * The AnimatedVisibilityScope receiver means this runs as the content of an AnimatedVisibility
   * block.
   */
  internal val selectedCheckContent: @Composable AnimatedVisibilityScope.() -> Unit =
    @Composable {
      // contentDescription is set, so screen readers announce the selected state.
      Icon(
        painter = painterResource(id = R.drawable.check),
        tint = MaterialTheme.colorScheme.onSurface,
        contentDescription = stringResource(R.string.selected),
        modifier =
          Modifier
            .background(MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.90f), CircleShape)
            .padding(dimensionResource(R.dimen.padding_xsmall))
            .size(size = dimensionResource(R.dimen.small_icon))
      )
    }
}
