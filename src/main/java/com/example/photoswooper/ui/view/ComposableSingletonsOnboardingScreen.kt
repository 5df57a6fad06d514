/*
 * Provides the two button labels for the onboarding screen, one to skip the tutorial and one to
 * start it. The start label is laid out as text followed by a caret icon inside the button's row.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.example.photoswooper.R

/**
 * Shared button content used by the onboarding screen.
 */
internal object ComposableSingletonsOnboardingScreen {
  internal val skipTutorialButtonContent: @Composable RowScope.() -> Unit =
    @Composable { Text(text = "Skip tutorial") }

  /**
   * The Text comes before the Icon, so in the row the caret sits after the label.
   */
  internal val startTutorialButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
      // End padding leaves a padding_xsmall gap between the label and the caret.
      Text(
        modifier = Modifier.padding(end = dimensionResource(id = R.dimen.padding_xsmall)),
        text = stringResource(R.string.start_tutorial)
      )
      // Decorative caret with no contentDescription, so only the label text is announced.
      Icon(
        modifier = Modifier.size(size = dimensionResource(id = R.dimen.small_icon)),
        painter = painterResource(id = R.drawable.caret_right),
        contentDescription = null
      )
    }
}
