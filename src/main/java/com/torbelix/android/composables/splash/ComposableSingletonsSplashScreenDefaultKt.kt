/*
 * Keeps two reusable composable lambdas for the default splash screen's initializing state, each
 * run with an AnimatedVisibilityScope receiver. Their bodies match the branded variants line for
 * line: one shows the initializing title as text, and the other shows it with a message in a
 * bottom sheet.
 */
package com.torbelix.android.composables.splash

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.bottomSheet.BottomSheet
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.splashScreenType

object ComposableSingletonsSplashScreenDefaultKt {
  /**
   * Uses the splash_initialing top padding, the body2 splash style and the disabled on-background
   * color. It also uses the same splash-initializing test tag as the branded screen.
   */
  internal val defaultInitializingContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    val title = stringResource(id = R.string.modal_initializing_title)
    val initializingPadding = dimensionResource(id = R.dimen.splash_initialing)
    val style = splashScreenType.body2
    val colors = ASBTheme.colors
    SplashText(
        Modifier.testTag("splash-initializing"), title,
        paddingTop = initializingPadding, style = style, color = colors.onBackgroundDisabled)
  }

  /**
   * Pairs the initializing title and message in a BottomSheet tagged bottomsheet-initializing,
   * which UI tests can select.
   */
  internal val defaultBottomSheetContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    val title = stringResource(id = R.string.modal_initializing_title)
    val message = stringResource(id = R.string.modal_initializing_message)
    BottomSheet(Modifier.testTag("bottomsheet-initializing"), title,
        message)
  }
}
