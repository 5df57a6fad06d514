/*
 * Supplies fixed composable lambdas for a filter and sort dialog: two reset icons, three
 * decorative icons, and the cancel and confirm button labels. Each lambda is a val of an object,
 * so it is built once and reused by every caller. All five icons are sized by the small_icon
 * dimension, so changing that resource resizes every one of them together.
 */
package com.example.photoswooper.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.example.photoswooper.R

internal object ComposableSingletonsFilterDialog {
  val resetSortFieldIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            painter = painterResource(id = R.drawable.undo),
            contentDescription = "Reset sort field & direction to default",
            modifier = Modifier.size(dimensionResource(R.dimen.small_icon)),
        )
      }

  /**
   * Passes a null content description, so accessibility services treat this icon as decorative.
   * Only the two reset icons carry spoken text.
   */
  val booksIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            painter = painterResource(id = R.drawable.books),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.small_icon)),
        )
      }

  /**
   * Draws the same undo drawable as resetSortFieldIcon, so only this description tells the two
   * resets apart for screen reader users.
   */
  val resetAlbumFilterIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            painter = painterResource(id = R.drawable.undo),
            contentDescription = "Reset album filter to default",
            modifier = Modifier.size(dimensionResource(R.dimen.small_icon)),
        )
      }

  val hardDrivesIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            painter = painterResource(id = R.drawable.hard_drives),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.small_icon)),
        )
      }

  val magnifyingGlassIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            painter = painterResource(id = R.drawable.magnifying_glass),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.small_icon)),
        )
      }

  /**
   * The RowScope receiver matches the content slot of Material3 buttons, so this lambda can be
   * passed directly as a button's content.
   */
  val outlinedButtonCancelText: @Composable RowScope.() -> Unit =
      @Composable { Text(stringResource(R.string.cancel)) }

  val buttonConfirmText: @Composable RowScope.() -> Unit =
      @Composable { Text(stringResource(R.string.confirm)) }
}
