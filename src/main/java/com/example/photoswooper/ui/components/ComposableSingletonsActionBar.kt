/*
 * Holds two icon lambdas for an action bar: one for undoing a deletion and one for opening the
 * filter and sort options. Each is a val of an object, so it is built once on first access and
 * every caller gets the same lambda instance.
 */
package com.example.photoswooper.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.example.photoswooper.R

internal object ComposableSingletonsActionBar {
  val undoIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            painterResource(id = R.drawable.undo),
            "Undo deletion",
            Modifier.padding(dimensionResource(id = R.dimen.padding_small)),
        )
      }

  /**
   * Uses the same small padding dimension as undoIcon, so both icons keep matching spacing.
   */
  val filterIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            painterResource(id = R.drawable.funnel),
            "Filter/sort the photos & videos",
            Modifier.padding(dimensionResource(id = R.dimen.padding_small)),
        )
      }
}
