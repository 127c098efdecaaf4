/*
 * Builds the legend card for the site trackers screen as composable lambdas held on one object.
 * legendCard stacks a heading with an info icon, a row of three tracking level color samples, a
 * divider and a fingerprinting row. BalloonTooltip gets the two-paragraph text as balloonContent
 * and passes its BalloonWindow as the receiver of the anchor lambda. A tap on the icon calls
 * showAlignBottom on that window. tooltipContent and tooltipAnchor hold the same text and icon as
 * standalone values. No state is shared between lambdas, and each anchor remembers its own
 * interaction source.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.antitrack.sitetrackers

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.interaction.MutableInteractionSource

import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.compose.BalloonWindow
import com.torbelix.android.composables.antitrack.stats.TrackingLevelColorInfo
import com.torbelix.android.composables.commons.BalloonTooltip
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackSiteTrackers
import com.torbelix.android.ui.theme.antiTrackStatisticsType

/**
 * The opt-in on the object reaches every lambda inside it, so it covers the combinedClickable
 * calls in both anchors without a separate annotation on each.
 */
@OptIn(ExperimentalFoundationApi::class)
internal object ComposableSingletons {
    /**
     * Tooltip body: two paragraphs, tracking levels and then fingerprinting. The content passed to
     * BalloonTooltip in legendCard repeats this layout, so a change here should be made there as
     * well.
     */
    val tooltipContent: @Composable () -> Unit = @Composable {
      // fillMaxWidth makes the paragraphs take the full width the balloon gives its content, so
      // long strings wrap inside the balloon.
      Column(
          modifier = Modifier.fillMaxWidth(),
          verticalArrangement = Arrangement.Top
      ) {
        // The first paragraph is inset at the start and top, and the bottom padding separates it
        // from the spacer below.
        Text(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.at_stats_icon_padding),
                top = dimensionResource(R.dimen.at_site_trackers_legend_card_title_top_padding),
                bottom = dimensionResource(R.dimen.at_site_trackers_legend_card_tooltip_padding)
            ),
            text = stringResource(R.string.at_stats_tracking_levels_tooltip),
            color = ASBTheme.colors.onSurface,
            style = antiTrackStatisticsType.body2
        )
        // This gap is a fixed 12.dp and not a dimen resource, so it stays the same under any
        // resource qualifiers that change the padding values around it.
        Spacer(modifier = Modifier.height(12.dp))
        // Only bottom padding is set here, so this paragraph starts at the column edge while the
        // first one is inset by at_stats_icon_padding.
        Text(
            modifier = Modifier.padding(
                bottom = dimensionResource(R.dimen.at_site_trackers_legend_card_tooltip_padding)
            ),
            text = stringResource(R.string.at_stats_fingerprinting_tooltip),
            color = ASBTheme.colors.onBackground,
            style = antiTrackStatisticsType.body2
        )
      }
    }
    /**
     * Anchor icon for the tooltip. It receives the BalloonWindow so that a tap can open it. The
     * anchor inside legendCard repeats this code.
     */
    val tooltipAnchor: @Composable (BalloonWindow) -> Unit = @Composable { balloonWindow ->
      val interactionSource = remember {
        // remember keeps one interaction source across recompositions, so press and ripple state
        // is not reset while the icon is shown.
        MutableInteractionSource()
      }
      // The modifier order matters here. Padding comes first, so clip, size and the click target
      // apply only to the icon area inside the padding. The unbounded ripple can still draw past
      // the circular clip.
      Icon(
          painter = painterResource(
              id = R.drawable.ic_info_full
          ),
          contentDescription = stringResource(R.string.at_stats_tracking_levels_tooltip),
          modifier = Modifier
              .padding(
                  start = dimensionResource(R.dimen.at_stats_icon_padding),
                  top = dimensionResource(R.dimen.at_site_trackers_legend_card_title_top_padding),
              )
              .clip(CircleShape)
              .size(dimensionResource(R.dimen.at_stats_tracking_lvl_ic_info_size))
              .combinedClickable(
                  interactionSource = interactionSource,
                  indication = rememberRipple(bounded = false),
                  role = Role.Button,
                  onClick = {
                    balloonWindow.showAlignBottom()
                  }
              ),
          tint = ASBTheme.colors.onSurfaceSecondary
          )
    }
    /**
     * A centered vertical stack of four parts: a heading row with the tooltip, the level samples,
     * a divider and the fingerprinting row.
     */
    val legendCard: @Composable () -> Unit = @Composable {
      // CenterHorizontally centers the narrower children. These are the two rows that use
      // fillMaxWidth(0.7f) and the divider.
      Column(
          modifier = Modifier.background(
              color = ASBTheme.colors.surface
          ),
          horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
          // The test tag lets UI tests find the heading without depending on the localized string.
          Text(
              modifier = Modifier
                  .padding(
                      top = dimensionResource(R.dimen.at_site_trackers_legend_card_title_top_padding),
                  )
                  .testTag("tracking_levels_legend_heading"),
              text = stringResource(R.string.at_stats_tracking_levels),
              color = ASBTheme.colors.onSurface,
              style = antiTrackSiteTrackers.h1
          )
          // BalloonTooltip takes the balloon body as balloonContent and the anchor as its trailing
          // lambda. It is padded at the start so the icon sits apart from the heading text.
          BalloonTooltip(
              tooltipBackground = ASBTheme.colors.background,
              arrowOrientation = ArrowOrientation.BOTTOM,
              modifier = Modifier
                  .padding(
                      start = dimensionResource(R.dimen.at_stats_icon_padding)
                  ),
              balloonContent = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top
                ) {
                  // This is the same two-paragraph layout as tooltipContent, with identical
                  // padding, colors and style.
                  Text(
                      modifier = Modifier.padding(
                          start = dimensionResource(R.dimen.at_stats_icon_padding),
                          top = dimensionResource(R.dimen.at_site_trackers_legend_card_title_top_padding),
                          bottom = dimensionResource(R.dimen.at_site_trackers_legend_card_tooltip_padding)
                      ),
                      text = stringResource(R.string.at_stats_tracking_levels_tooltip),
                      color = ASBTheme.colors.onSurface,
                      style = antiTrackStatisticsType.body2
                  )
                  Spacer(modifier = Modifier.height(12.dp))
                  Text(
                      modifier = Modifier.padding(
                          bottom = dimensionResource(R.dimen.at_site_trackers_legend_card_tooltip_padding)
                      ),
                      text = stringResource(R.string.at_stats_fingerprinting_tooltip),
                      color = ASBTheme.colors.onBackground,
                      style = antiTrackStatisticsType.body2
                  )
                }
              }) { val balloonWindow = this
            // this is the trailing lambda's receiver, and it is captured as balloonWindow so the
            // click handler below can call showAlignBottom on it.
            val interactionSource = remember {
              MutableInteractionSource()
            }
            // Apart from the captured receiver, this icon has the same resource, content
            // description, modifier chain and tint as tooltipAnchor.
            Icon(
                painter = painterResource(
                    id = R.drawable.ic_info_full
                ),
                contentDescription = stringResource(R.string.at_stats_tracking_levels_tooltip),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.at_stats_icon_padding),
                        top = dimensionResource(R.dimen.at_site_trackers_legend_card_title_top_padding),
                    )
                    .clip(CircleShape)
                    .size(dimensionResource(R.dimen.at_stats_tracking_lvl_ic_info_size))
                    .combinedClickable(
                        interactionSource = interactionSource,
                        indication = rememberRipple(bounded = false),
                        role = Role.Button,
                        onClick = {
                          balloonWindow.showAlignBottom()
                        }
                    ),
                tint = ASBTheme.colors.onSurfaceSecondary
                )
          }
        }
        // fillMaxWidth(0.7f) takes 70 percent of the width the column offers. For example, a 400dp
        // wide column gives a 280dp row.
        Row(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .padding(
                    top = dimensionResource(R.dimen.at_site_trackers_legend_card_trk_lvl_padding_bottom),
                    bottom = dimensionResource(R.dimen.at_site_trackers_legend_card_trk_lvl_padding_top)
                ),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
          // SpaceAround splits the free width evenly around the three samples. With a 280dp row
          // and 190dp of samples, the 90dp left over gives 30dp per sample, which is 15dp on each
          // side.
          TrackingLevelColorInfo(
              trackingLevel = stringResource(id = R.string.at_stats_tracking_level_high),
              levelTint = ASBTheme.colors.critical,
              testTag = "tracking_level_high"
          )
          // The medium level is tinted with the theme's attention color, and the test tag names
          // the level.
          TrackingLevelColorInfo(
              trackingLevel = stringResource(id = R.string.at_stats_tracking_level_medium),
              levelTint = ASBTheme.colors.attention,
              testTag = "tracking_level_medium"
          )
          // The low level uses the brand color. The samples run high, medium, low from start to
          // end.
          TrackingLevelColorInfo(
              trackingLevel = stringResource(id = R.string.at_stats_tracking_level_low),
              levelTint = ASBTheme.colors.brand,
              testTag = "tracking_level_low"
          )
        }
        // The horizontal padding applies inside the 70 percent width. The drawn line is that width
        // minus twice at_site_trackers_legend_card_divider_hpadding.
        Divider(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .padding(
                    horizontal = dimensionResource(R.dimen.at_site_trackers_legend_card_divider_hpadding)
                ),
            color = ASBTheme.colors.onSurfaceSecondary
        )
        // The vertical padding puts equal space above and below the fingerprinting row, so it is
        // spaced evenly between the divider and the card's bottom edge.
        Row(
            modifier = Modifier.padding(
                vertical = dimensionResource(R.dimen.at_site_trackers_legend_fp_top_padding)
            ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
          // contentDescription is null, so accessibility services skip the icon and read only the
          // heading text next to it.
          Icon(
              modifier = Modifier
                  .padding(
                      end = dimensionResource(R.dimen.at_site_trackers_legend_fp_end_padding)
                  )
                  .testTag("fingerprinting_icon"),
              painter = painterResource(id = R.drawable.ic_at_fingerprint),
              tint = ASBTheme.colors.onSurfaceSecondary,
              contentDescription = null
          )
          // No style is passed, so this text takes the ambient text style instead of the h1 style
          // used by the tracking levels heading.
          Text(
              modifier = Modifier.testTag("fingerprinting_heading"),
              text = stringResource(R.string.at_stats_fingerprinting),
              color = ASBTheme.colors.onSurface
          )
        }
      }
    }
}
