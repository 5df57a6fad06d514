/*
 * Holds reusable composable lambdas for the main screen: button labels, a refresh icon and an
 * empty slot filler. Each is a val on an object, so every caller shares one lambda instance
 * instead of building a new one per recomposition.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.layout.RowScope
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
 * Shared composable content used by the main screen.
 */
internal object ComposableSingletonsMainScreen {
  /**
   * Emits no UI, so any slot given this lambda stays empty.
   */
  internal val emptyContent: @Composable () -> Unit = {}

  /**
   * The RowScope receiver fits slots that take a RowScope lambda, such as Material3 buttons.
   */
  internal val fetchMoreButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Fetch more photos/videos")
  }

  /**
   * The label text comes from a string resource, so it follows the device locale.
   */
  internal val skipButtonContent: @Composable RowScope.() -> Unit = @Composable { Text(text = stringResource(R.string.skip)) }

  internal val appSettingsButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Go to app settings")
  }

  /**
   * Only an icon, sized by the small_icon dimension so it matches the other small icons in these
   * files.
   */
  internal val refreshIconContent: @Composable RowScope.() -> Unit = @Composable {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Icon(
      modifier = Modifier.size(size = dimensionResource(id = R.dimen.small_icon)),
      painter = painterResource(id = R.drawable.arrows_clockwise),
      contentDescription = null
    )
  }
}
