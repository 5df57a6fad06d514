/*
 * Provides the text lambdas for snoozing photos and videos by a number of days: the two labels
 * plus cancel and confirm button texts. As object vals, each is created once and reused.
 */
package com.example.photoswooper.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.photoswooper.R

internal object ComposableSingletonsFloatingActionsRow {
  val snoozeLabel: @Composable () -> Unit = @Composable { Text("Snooze photos/videos for:") }

  val daysLabel: @Composable () -> Unit = @Composable { Text("Days") }

  /**
   * Matches the lambdas in ComposableSingletonsFilterDialog, and both read the same string
   * resources.
   */
  val outlinedButtonCancelText: @Composable RowScope.() -> Unit =
      @Composable { Text(stringResource(R.string.cancel)) }

  val buttonConfirmText: @Composable RowScope.() -> Unit =
      @Composable { Text(stringResource(R.string.confirm)) }
}
