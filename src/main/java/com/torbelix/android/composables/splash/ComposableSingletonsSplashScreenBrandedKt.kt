/*
 * Keeps two reusable composable lambdas for the branded splash screen's initializing state, each
 * run with an AnimatedVisibilityScope receiver. One draws the initializing title as text, and the
 * other shows that title with a message in a bottom sheet.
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

object ComposableSingletonsSplashScreenBrandedKt {
  /**
   * Pads the title down by splash_initialing and draws it in the theme's disabled on-background
   * color, so it reads as a passive status line. The test tag lets UI tests find it.
   */
  internal val brandedInitializingContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    val title = stringResource(id = R.string.modal_initializing_title)
    val initializingPadding = dimensionResource(id = R.dimen.splash_initialing)
    val style = splashScreenType.body2
    val colors = ASBTheme.colors
    SplashText(
        Modifier.testTag("splash-initializing"), title,
        paddingTop = initializingPadding, style = style, color = colors.onBackgroundDisabled)
  }

  /**
   * Uses the same title resource as the text variant, adds the initializing message, and is tagged
   * bottomsheet-initializing for UI tests.
   */
  internal val brandedBottomSheetContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    val title = stringResource(id = R.string.modal_initializing_title)
    val message = stringResource(id = R.string.modal_initializing_message)
    BottomSheet(Modifier.testTag("bottomsheet-initializing"), title,
        message)
  }
}
