/*
 * Builds the app widgets settings screen and the small composables used to show widget entries on
 * it. AppWidgetsScreen reads the dark-theme flag and an app widget manager once. It then hosts
 * AppWidgetsScreenContent inside a collapsing app bar, passing along the VPN availability flag and
 * the add-to-home-page callback. AppWidget draws a flat, clickable, bordered card with a preview
 * image above a title. The illustration, title and subtitle helpers apply the shared widget
 * typography, colors and padding.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider
import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.appWidgetsType
import com.torbelix.android.widgets.utils.retrieveAppWidgetManager

/** Settings screen for the app widgets. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun AppWidgetsScreen(
  view: View,
  dwVpnAvailable: Boolean,
  onAddToHomePageClick: (
    appWidgetProvider: Class<out AppWidgetProvider>?,
    requiresConfiguration: Boolean,
    previewImageId: String,
    configurationComponentName: String?) -> Unit) {
  // The theme flag is read in composable scope and handed down as a plain Boolean, so the screen
  // recomposes when the system theme changes.
  val isDarkTheme = isSystemInDarkTheme()
  // The manager is looked up from the composition's current Context and passed to the content with
  // the other arguments.
  val appWidgetManager = retrieveAppWidgetManager(LocalContext.current)

  CollapsingAppBarScreen(
    modifier = Modifier.background(ASBTheme.colors.background),
    view = view,
    appBarText = stringResource(id = R.string.settings_widgets)
  ) {
    // Overscroll effect is disabled for the screen content.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
      // These arguments are positional, so their order must match the content's parameters: VPN
      // flag, callback, manager, then theme flag.
      AppWidgetsScreenContent(
        dwVpnAvailable,
        onAddToHomePageClick,
        appWidgetManager,
        isDarkTheme)
    }
  }
}

@Preview
@Composable
fun AppWidgetsScreenPortraitPreview() {
  // The preview builds a bare View from the preview Context, sets the VPN flag to true and passes
  // an empty callback, so clicks do nothing.
  AppWidgetsScreen(
    View(LocalContext.current),
    true) { _, _, _, _ -> }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppWidget(
  modifier: Modifier,
  painter: Painter,
  title: String,
  onClick: () -> Unit,
  testTag: String
) {
  // Column stacks its children from the top, so the card sits above its title.
  Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
    // Passing onClick makes the whole tile clickable. Square corners, a 0.5 dp border and zero
    // elevation give a flat outlined look. A testTag of "foo" yields "foo_preview" here and
    // "foo_name" on the title.
    Card(
      onClick = onClick,
      modifier =
        Modifier.fillMaxSize()
          .height(dimensionResource(id = R.dimen.appwidgets_card_height))
          .testTag(testTag + "_preview"),
      shape = RoundedCornerShape(0.dp),
      backgroundColor = ASBTheme.colors.surface,
      border = BorderStroke(0.5.dp, ASBTheme.colors.onBackgroundLight),
      elevation = 0.dp
    ) {
      // ContentScale.Inside only scales down, so a small preview keeps its size and a large one
      // shrinks to fit the padded area. A null description treats the image as decorative.
      Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.padding(
          horizontal = dimensionResource(id = R.dimen.appwidgets_padding_horizontal_image),
          vertical = dimensionResource(id = R.dimen.appwidgets_padding_vertical_image)).fillMaxWidth(),
        contentScale = ContentScale.Inside)
    }

    // The 8 dp top and 18 dp bottom padding separate the title from the card above and from the
    // next entry.
    Text(
      text = title,
      modifier = Modifier.padding(top = 8.dp, bottom = 18.dp).testTag(testTag + "_name"),
      style = appWidgetsType.h3,
      color = ASBTheme.colors.onBackgroundSecondary
    )
  }
}

@Composable
fun AppWidgetsIllustration(painter: Painter) {
  // FillWidth scales the image to the full available width and keeps its aspect ratio, so its
  // height follows the image's proportions.
  Image(
    painter = painter,
    contentDescription = null,
    modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.appwidgets_padding_small)).fillMaxWidth(),
    contentScale = ContentScale.FillWidth)
}

@Composable
fun AppWidgetsTitle(text: String, testTag: String) {
  // The title pads only its top, whereas the subtitle below pads above and below.
  Text(
    text = text,
    modifier = Modifier.padding(top = dimensionResource(id = R.dimen.appwidgets_padding_small)).testTag(testTag),
    style = appWidgetsType.h1,
    color = ASBTheme.colors.accent
  )
}

@Composable
fun AppWidgetsSubtitle(text: String, testTag: String) {
  Text(
    text = text,
    modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.appwidgets_padding_small)).testTag(testTag),
    style = appWidgetsType.h2,
    color = ASBTheme.colors.onBackgroundSecondary
  )
}
