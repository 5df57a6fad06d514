/*
 * Supplies the preferences screen's back label and icon, a caret icon, and labels for cancel,
 * confirm and restart choices. The back and caret entries take no receiver, while the button
 * labels take a RowScope receiver.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.example.photoswooper.R

/**
 * Shared text, icon and button content used by the preferences screen.
 */
internal object ComposableSingletonsPreferencesScreen {
  /**
   * Plain () -> Unit with no receiver, so it fits slots that do not provide a RowScope, unlike the
   * button labels below.
   */
  internal val backTextContent: @Composable () -> Unit = @Composable { Text(text = "Back") }

  /**
   * The icon has no contentDescription, so it relies on nearby text for meaning.
   */
  internal val backIconContent: @Composable () -> Unit =
    @Composable {
      Icon(painter = painterResource(id = R.drawable.arrow_left), contentDescription = null)
    }

  /**
   * Same caret drawable as the onboarding start button, here with the icon's default size.
   */
  internal val caretRightIconContent: @Composable () -> Unit =
    @Composable {
      Icon(painter = painterResource(id = R.drawable.caret_right), contentDescription = null)
    }

  /**
   * This and the next three labels share the RowScope shape, so they can fill any slot that takes
   * a RowScope lambda, such as a Material3 button.
   */
  internal val cancelButtonContent: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.cancel)) }

  internal val confirmButtonContent: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.confirm)) }

  /**
   * Restart later and restart now form a pair of choices, both read from string resources.
   */
  internal val restartLaterButtonContent: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.restart_later)) }

  internal val restartNowButtonContent: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.restart_now)) }
}
