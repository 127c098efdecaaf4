/*
 * Renders an upsell card: a title, a row pairing a tinted check icon with a subtitle, and a button
 * that calls onClickUpgradeToPro when tapped. Sizes come from dimension resources and colours from
 * ASBTheme, so the card follows the app theme. Each child gets a test tag built from the testTag
 * parameter, so UI tests can find it.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.myAccountCardType

/**
 * The testTag value is the prefix for every child tag. For example, the default "account_card"
 * yields "account_card_message", "account_card_guarantee", "account_card_upgrade_button" and
 * "account_card_upgrade_button_text".
 */
@Composable
fun MyAccountCard(
  loggedIn: Boolean,
  onClickUpgradeToPro: () -> Unit,
  onClickRestorePurchase: () -> Unit,
  testTag: String = "account_card",
) {
  // Padding comes before fillMaxWidth, so it acts as an outer margin and the card fills the
  // remaining width. Top is zero, so the card sits flush with whatever is above it. The corner
  // radius reuses the side margin dimension.
  Card(
    modifier = Modifier
      .padding(
        start = dimensionResource(R.dimen.gs_menu_side),
        top = 0.dp,
        end = dimensionResource(R.dimen.gs_menu_side),
        bottom = dimensionResource(R.dimen.gs_menu_item_padding_large)
      )
      .fillMaxWidth()
      .wrapContentHeight()
      .testTag(testTag),
    shape = RoundedCornerShape(dimensionResource(R.dimen.gs_menu_side)),
    backgroundColor = ASBTheme.colors.surface,
    elevation = 0.5.dp
  ) {
    // Centring on both axes keeps the title, icon row and button stacked down the middle of the
    // card.
    Column(
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The two chained padding calls add up. The title sits two gs_menu_side widths in from each
      // side but only one below the card's top edge.
      Text(
        text = stringResource(R.string.myaccount_settings_upsell_title),
        modifier = Modifier
          .padding(
            start = dimensionResource(R.dimen.gs_menu_side),
            top = dimensionResource(R.dimen.gs_menu_side),
            end = dimensionResource(R.dimen.gs_menu_side)
          )
          .padding(
            start = dimensionResource(R.dimen.gs_menu_side),
            end = dimensionResource(R.dimen.gs_menu_side)
          )
          .testTag("${testTag}_message"),
        color = ASBTheme.colors.onBackground,
        style = myAccountCardType.h1
      )
      Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
          .padding(
            top = dimensionResource(R.dimen.gs_padding_content)
          )
      ) {
        // A null contentDescription marks the icon as decorative, so screen readers skip it. The
        // tint recolours the drawable with the theme accent.
        Image(
          painter = painterResource(id = R.drawable.ic_circled_check),
          contentDescription = null,
          modifier = Modifier
            .size(dimensionResource(R.dimen.gs_menu_side)),
          colorFilter = ColorFilter.tint(ASBTheme.colors.accent)
        )
        Text(
          text = stringResource(R.string.upgrade_header_subtitle),
          modifier = Modifier
            .padding(
              start = dimensionResource(R.dimen.gs_menu_item_padding),
              end = dimensionResource(R.dimen.gs_menu_item_padding)
            )
            .testTag("${testTag}_guarantee"),
          color = ASBTheme.colors.onBackground,
          style = myAccountCardType.h2
        )
      }
      // The lambda calls onClickUpgradeToPro on each click. The brand background is paired with
      // onBrand text colour inside.
      Button(
        onClick = { onClickUpgradeToPro() },
        modifier = Modifier
          .padding(
            top = dimensionResource(R.dimen.gs_menu_item_padding),
            bottom = dimensionResource(R.dimen.gs_menu_item_padding)
          )
          .testTag("${testTag}_upgrade_button"),
        colors = ButtonDefaults.buttonColors(
          backgroundColor = ASBTheme.colors.brand
        )
      ) {
        Text(
          text = stringResource(R.string.upgrade_now),
          modifier = Modifier
            .padding(
              horizontal = dimensionResource(R.dimen.gs_menu_item_padding)
            )
            .testTag("${testTag}_upgrade_button_text"),
          color = ASBTheme.colors.onBrand,
          style = myAccountCardType.h3
        )
      }
    }
  }
}

/**
 * This is only for the design preview. It passes true and empty callbacks and keeps the default
 * test tag.
 */
@Preview
@Composable
fun PreviewMyAccountCard() {
  MyAccountCard(true, {}, {})
}
