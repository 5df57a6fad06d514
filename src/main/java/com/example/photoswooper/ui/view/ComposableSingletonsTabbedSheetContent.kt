/*
 * Defines the icon-and-label content for the sheet's review, statistics and settings tabs. Each
 * lambda has a ColumnScope receiver, so the icon is stacked above its label text.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.layout.ColumnScope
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
 * Tab content (icon and label) for the review, statistics and settings tabs of the sheet.
 */
internal object ComposableSingletonsTabbedSheetContent {
  /**
   * ColumnScope receiver: the Icon and the Text are placed top to bottom in the order they are
   * called.
   */
  internal val reviewTabContent: @Composable ColumnScope.() -> Unit =
    @Composable {
      // The check icon gets its own contentDescription, separate from the visible tab label below
      // it.
      Icon(
        painter = painterResource(id = R.drawable.check),
        contentDescription = stringResource(R.string.show_review),
        modifier = Modifier.size(size = dimensionResource(id = R.dimen.small_icon))
      )
      // Visible tab label, drawn below the icon.
      Text(text = stringResource(R.string.review))
    }

  /**
   * Same layout as the review tab, with the chart drawable and the statistics strings.
   */
  internal val statisticsTabContent: @Composable ColumnScope.() -> Unit =
    @Composable {
      // All three tab icons share the small_icon size, so the tabs stay the same height.
      Icon(
        painter = painterResource(id = R.drawable.chart),
        contentDescription = stringResource(R.string.show_stats),
        modifier = Modifier.size(size = dimensionResource(id = R.dimen.small_icon))
      )
      // Visible label for the statistics tab.
      Text(text = stringResource(R.string.statistics))
    }

  /**
   * Same icon-over-label layout, with the gear drawable and the settings strings.
   */
  internal val settingsTabContent: @Composable ColumnScope.() -> Unit =
    @Composable {
      // The contentDescription comes from show_settings, a different string from the visible
      // settings label.
      Icon(
        painter = painterResource(id = R.drawable.gear),
        contentDescription = stringResource(R.string.show_settings),
        modifier = Modifier.size(size = dimensionResource(id = R.dimen.small_icon))
      )
      // Visible label for the settings tab.
      Text(text = stringResource(R.string.settings))
    }
}
