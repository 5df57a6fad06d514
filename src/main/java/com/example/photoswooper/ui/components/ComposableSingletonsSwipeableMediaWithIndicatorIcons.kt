/*
 * Holds the two hint labels shown while a media item is dragged, one for each swipe outcome. Their
 * AnimatedVisibilityScope receiver lets them be passed directly as AnimatedVisibility content, so
 * the caller controls when each hint appears and disappears.
 */
package com.example.photoswooper.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsSwipeableMediaWithIndicatorIcons {
  val keepLabel: @Composable AnimatedVisibilityScope.() -> Unit =
      @Composable {
        // Caps the width at 96 dp, so longer text wraps onto centred lines instead of spreading
        // wide.
        Text(
            text = "Release to keep",
            modifier = Modifier.widthIn(max = 96.dp),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
      }

  val deleteLabel: @Composable AnimatedVisibilityScope.() -> Unit =
      @Composable {
        // Uses the error colour where keepLabel uses primary, so the delete hint reads as a
        // warning. The width, alignment and type style match keepLabel exactly.
        Text(
            text = "Release to mark for deletion",
            modifier = Modifier.widthIn(max = 96.dp),
            color = MaterialTheme.colorScheme.error,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
      }
}
