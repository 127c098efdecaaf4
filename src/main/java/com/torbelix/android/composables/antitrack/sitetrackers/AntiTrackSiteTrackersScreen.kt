/*
 * Renders the page that lists the trackers blocked on one site. The trackers for the url are read
 * once from the view model and split into four lists by category: ads, shopping, social and other.
 * The screen shows either a "no trackers" message or a legend card, a total count and one section
 * per non-empty category. Each section (SiteTrackersStatistics) shows a header with a tooltip and
 * a count, then one row per tracker (SiteTrackersStatisticItem), sorted by level. A row gets a
 * fingerprint icon when the caller's lambda reports fingerprinting activity for that tracker's
 * domain.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.antitrack.sitetrackers

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.viewmodel.compose.viewModel
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.compose.BalloonWindow
import com.torbelix.android.antitrack.data.entity.TrackerEntity
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel
import com.torbelix.android.composables.commons.BalloonTooltip
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.fragments.main.antitrack.AtViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackSiteTrackers
import com.torbelix.android.ui.theme.antiTrackStatisticsType

/**
 * Screen displaying the list of trackers that were blocked on the given [url]
 */
@Composable
internal fun AntiTrackSiteTrackersScreen(
    view: View,
    url: String,
    model: AtViewModel = viewModel()
) {
    // The context is read here, outside the app bar content, because the blocked-count text below
    // needs resources.getQuantityString, which stringResource does not cover.
    val context = LocalContext.current
    // The total comes from the whole list, so it includes null entries and entries whose category
    // matches none of the four filters below, even though those appear in no section.
    val baseTrackersBlocked = model.getTrackersByOriginalDomain(url)
    val numberOfTrackersBlocked = baseTrackersBlocked.size
    // Each category list is built by its own pass over the base list. An entry whose category is
    // null, or which is itself null, fails every comparison and is left out of all four lists. For
    // example, three ADS trackers and one SOCIAL tracker give lists of sizes 3, 0, 1 and 0, so
    // only two sections are drawn.
    val adsAnalyticsTrackers = ArrayList<TrackerEntity?>().apply {
        baseTrackersBlocked.forEach {
            if (it?.category == TrackingCategory.ADS) {
                add(it)
            }
        }
    }
    // This list keeps the input order, and SiteTrackersStatistics sorts it later. Its size becomes
    // the shopping section's header count.
    val shoppingCommerceTrackers = ArrayList<TrackerEntity?>().apply {
        baseTrackersBlocked.forEach {
            if (it?.category == TrackingCategory.SHOPPING) {
                add(it)
            }
        }
    }
    // This list is filled the same way as the others. An empty result hides the social section
    // completely rather than showing a zero count.
    val socialMediaTrackers = ArrayList<TrackerEntity?>().apply {
        baseTrackersBlocked.forEach {
            if (it?.category == TrackingCategory.SOCIAL) {
                add(it)
            }
        }
    }
    // Only trackers tagged OTHER are kept here. OTHER is a category of its own and does not catch
    // the trackers the other three filters leave out.
    val otherTrackers = ArrayList<TrackerEntity?>().apply {
        baseTrackersBlocked.forEach {
            if (it?.category == TrackingCategory.OTHER) {
                add(it)
            }
        }
    }
    // A tracker counts as fingerprinting when its all-time anti-fingerprint statistic for its own
    // url is non-zero. Every row calls this lambda while it is being composed, so the model is
    // queried once per drawn tracker on each composition.
    val checkForFingerprint: (TrackerEntity) -> Boolean = { trackerEntity ->
        model.getAntiFingerprintStatisticsByDomain(trackerEntity.url, Duration.ALL_TIME) != 0L
    }

    // All content is drawn inside the collapsing app bar's content lambda. The title is the
    // site-trackers string, and the view is passed through to the app bar.
    CollapsingAppBarScreen(
        Modifier,
        appBarText = stringResource(id = R.string.at_site_trackers),
        view = view
    ) {
        // The same horizontal padding is used on both sides. The top padding comes from the
        // no-tracking dimension whether or not any trackers were found.
        val hPadding = dimensionResource(R.dimen.at_site_trackers_screen_hpadding)
        // Padding is applied after verticalScroll, so it becomes part of the scrolled content and
        // moves with it instead of staying fixed at the edges.
        val verticalScrollModifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(
                start = hPadding,
                end = hPadding,
                top = dimensionResource(R.dimen.at_site_trackers_no_tracking_found_top_padding)
            )
        // Children are centred horizontally. The blocked-count text and the sections fill the
        // width, so in practice only the legend card is visibly centred.
        Column(verticalScrollModifier, horizontalAlignment = Alignment.CenterHorizontally) {
            // Zero trackers replaces the whole legend-and-sections layout with a single message
            // formatted with the url. Any non-zero total, even when every entry fell outside the
            // four categories, shows the legend and the count instead.
            if (numberOfTrackersBlocked == 0) {
                Text(
                    modifier = Modifier.fillMaxSize().testTag("at_site_trackers_no_trackers_text"),
                    text = stringResource(R.string.at_site_trackers_trackers_no_trackers, url),
                    color = ASBTheme.colors.onBackground,
                    softWrap = true,
                    maxLines = 2,
                    style = antiTrackSiteTrackers.body1
                )
            } else {
                // The legend explains the three level colours and the fingerprint icon used by the
                // rows below.
                SiteTrackersLegendCard()
                val topPadding = dimensionResource(R.dimen.at_site_trackers_trackers_blocked_top_padding)
                val bottomPadding = dimensionResource(R.dimen.at_site_trackers_trackers_blocked_bottom_padding)
                val trackersBlockedTextModifier = Modifier
                    .padding(top = topPadding, bottom = bottomPadding)
                    .fillMaxWidth()
                    .testTag("at_site_trackers_blocked_text")
                // The first numberOfTrackersBlocked picks the plural form and the second fills the
                // format string together with the url. For example, 1 picks the singular form and
                // 3 picks the plural form in English, both showing the count and the site.
                Text(
                    modifier = trackersBlockedTextModifier,
                    text = context.resources.getQuantityString(
                        R.plurals.at_site_trackers_trackers_blocked,
                        numberOfTrackersBlocked,
                        numberOfTrackersBlocked,
                        url
                    ),
                    color = ASBTheme.colors.onBackground,
                    softWrap = true,
                    maxLines = 2,
                    style = antiTrackSiteTrackers.body1
                )
                // Each section is drawn only when its list is non-empty. trackersBlocked is the
                // list size, so it includes any null entries, while the rows skip nulls.
                if (adsAnalyticsTrackers.isNotEmpty()) {
                    SiteTrackersStatistics(
                        categoryName = stringResource(R.string.at_stats_ads_analytics),
                        tooltipText = stringResource(R.string.at_stats_ads_analytics_tooltip),
                        trackersBlocked = adsAnalyticsTrackers.size,
                        trackingSites = adsAnalyticsTrackers,
                        checkForFingerprint = checkForFingerprint,
                        testTag = "ads"
                    )
                }
                // The testTag "shopping" becomes the prefix of this section's test tags, such as
                // "shopping_blocked_count".
                if (shoppingCommerceTrackers.isNotEmpty()) {
                    SiteTrackersStatistics(
                        categoryName = stringResource(R.string.at_stats_shopping_commerce),
                        tooltipText = stringResource(R.string.at_stats_shopping_commerce_tooltip),
                        trackersBlocked = shoppingCommerceTrackers.size,
                        trackingSites = shoppingCommerceTrackers,
                        checkForFingerprint = checkForFingerprint,
                        testTag = "shopping"
                    )
                }
                // Sections appear in a fixed order: ads, shopping, social, then other. This order
                // does not depend on how many trackers each section holds.
                if (socialMediaTrackers.isNotEmpty()) {
                    SiteTrackersStatistics(
                        categoryName = stringResource(R.string.at_stats_social_media),
                        tooltipText = stringResource(R.string.at_stats_social_media_tooltip),
                        trackersBlocked = socialMediaTrackers.size,
                        trackingSites = socialMediaTrackers,
                        checkForFingerprint = checkForFingerprint,
                        testTag = "social"
                    )
                }
                // The other section uses the same layout and fingerprint check as the three above
                // it.
                if (otherTrackers.isNotEmpty()) {
                    SiteTrackersStatistics(
                        categoryName = stringResource(R.string.at_stats_other),
                        tooltipText = stringResource(R.string.at_stats_other_tooltip),
                        trackersBlocked = otherTrackers.size,
                        trackingSites = otherTrackers,
                        checkForFingerprint = checkForFingerprint,
                        testTag = "other"
                    )
                }
            }
        }
    }
}

/**
 * Draws a static card that maps the three level colours to their labels and explains the
 * fingerprint icon. It takes no parameters and reads nothing from the model.
 */
@Composable
fun SiteTrackersLegendCard() {
    // The background modifier is applied outside the Card, and the card's rounded shape comes from
    // a dimension resource.
    Card(
        modifier = Modifier.background(color = ASBTheme.colors.surface),
        shape = RoundedCornerShape(dimensionResource(R.dimen.at_site_trackers_legend_card_shape)),
        content = {
            Column(
                Modifier.padding(
                    bottom = dimensionResource(R.dimen.at_site_trackers_trackers_legend_content_padding)
                ),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(R.string.at_site_trackers_trackers_impact),
                    color = ASBTheme.colors.onBackground,
                    style = antiTrackSiteTrackers.body1
                )
                // The legend colours must stay in step with the tints in
                // SiteTrackersStatisticItem: critical for HIGH, attention for MEDIUM and brand for
                // LOW. Otherwise the legend would describe the rows wrongly.
                Row(Modifier.padding(top = dimensionResource(R.dimen.at_site_trackers_legend_level_padding))) {
                    Spacer(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.at_site_trackers_trackers_legend_circle_diameter))
                            .background(
                                color = ASBTheme.colors.critical,
                                shape = CircleShape
                            )
                    )
                    Text(
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen.at_site_trackers_trackers_legend_level_start_padding)
                        ),
                        text = stringResource(R.string.at_stats_tracking_level_high),
                        color = ASBTheme.colors.onBackgroundSecondary,
                        style = antiTrackSiteTrackers.body2
                    )
                }
                Row(Modifier.padding(top = dimensionResource(R.dimen.at_site_trackers_legend_level_padding))) {
                    Spacer(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.at_site_trackers_trackers_legend_circle_diameter))
                            .background(
                                color = ASBTheme.colors.attention,
                                shape = CircleShape
                            )
                    )
                    Text(
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen.at_site_trackers_trackers_legend_level_start_padding)
                        ),
                        text = stringResource(R.string.at_stats_tracking_level_medium),
                        color = ASBTheme.colors.onBackgroundSecondary,
                        style = antiTrackSiteTrackers.body2
                    )
                }
                Row(Modifier.padding(top = dimensionResource(R.dimen.at_site_trackers_legend_level_padding))) {
                    Spacer(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.at_site_trackers_trackers_legend_circle_diameter))
                            .background(
                                color = ASBTheme.colors.brand,
                                shape = CircleShape
                            )
                    )
                    Text(
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen.at_site_trackers_trackers_legend_level_start_padding)
                        ),
                        text = stringResource(R.string.at_stats_tracking_level_low),
                        color = ASBTheme.colors.onBackgroundSecondary,
                        style = antiTrackSiteTrackers.body2
                    )
                }
                // The fingerprint row reuses the same drawable and content description as the icon
                // shown on a tracker row, so both read alike to screen readers.
                Row(Modifier.padding(top = dimensionResource(R.dimen.at_site_trackers_legend_level_padding))) {
                    Icon(
                        modifier = Modifier.padding(
                            end = dimensionResource(R.dimen.at_site_trackers_legend_fp_end_padding)
                        ),
                        painter = painterResource(id = R.drawable.ic_at_fingerprint),
                        contentDescription = stringResource(R.string.at_stats_fingerprinting),
                    )
                    Text(
                        text = stringResource(R.string.at_site_trackers_trackers_impact_fp),
                        color = ASBTheme.colors.onBackgroundSecondary,
                        style = antiTrackSiteTrackers.body2
                    )
                }
            }
        }
    )
}

/**
 * Draws one tracker row: a level icon tinted by level, the site name on one line, and a
 * fingerprint icon only when fingerprint is true.
 */
@Composable
fun SiteTrackersStatisticItem(
    level: TrackingLevel,
    siteName: String,
    fingerprint: Boolean,
    testTag: String? = "tracker_item"
) {
    // The row fills the width and places its items from the start. A long site name is ellipsized
    // at one line rather than wrapping.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = dimensionResource(R.dimen.at_site_trackers_statistic_item_padding_top)
            ),
        horizontalArrangement = Arrangement.Start
    ) {
        // This end padding separates the level icon from the site name. The testTag parameter
        // prefixes the name's tag, so a row in the ads section is tagged "ads_site_name".
        val levelIconMod = Modifier.padding(
            end = dimensionResource(R.dimen.at_site_trackers_statistic_item_level_padding_end)
        )
        // Level icon
        Icon(
            modifier = levelIconMod,
            painter = painterResource(id = R.drawable.ic_tracking_level),
            contentDescription = when (level) {
                // Both when expressions must cover every TrackingLevel because they are used as
                // values. Adding a level fails to compile here until it has a label and a tint.
                TrackingLevel.HIGH -> stringResource(R.string.at_stats_tracking_level_high)
                TrackingLevel.MEDIUM -> stringResource(R.string.at_stats_tracking_level_medium)
                TrackingLevel.LOW -> stringResource(R.string.at_stats_tracking_level_low)
            },
            tint = when (level) {
                // These tints match the legend circles, and the description above gives the same
                // level label that the legend shows in text.
                TrackingLevel.HIGH -> ASBTheme.colors.critical
                TrackingLevel.MEDIUM -> ASBTheme.colors.attention
                TrackingLevel.LOW -> ASBTheme.colors.brand
            }
        )
        // Site name
        Text(
            modifier = Modifier.testTag("${testTag}_site_name"),
            text = siteName,
            color = ASBTheme.colors.onBackgroundSecondary,
            style = antiTrackSiteTrackers.body2,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Fingerprint icon
        if (fingerprint) {
            // The start padding reuses the legend's fingerprint end padding, so the gap between
            // name and icon matches the legend row.
            Icon(
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.at_site_trackers_legend_fp_end_padding)
                ),
                painter = painterResource(id = R.drawable.ic_at_fingerprint),
                contentDescription = stringResource(R.string.at_stats_fingerprinting)
            )
        }
    }

}

/**
 * Generates a list of tracking sites for a specific [categoryName]. The tooltip is defined by
 * the [tooltipText]. The number of trackers blocked on the url belonging to the traker category is
 * defined by [trackersBlocked].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SiteTrackersStatistics(
    categoryName: String,
    tooltipText: String,
    trackersBlocked: Int,
    trackingSites: List<TrackerEntity?>,
    checkForFingerprint: (TrackerEntity) -> Boolean,
    testTag: String? = "at_site_trackers_stats"
) {
    // The section fills the width and stacks its header, a divider and the tracker rows from the
    // top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = dimensionResource(R.dimen.at_site_trackers_statistics_padding_bottom)
            ),
        verticalArrangement = Arrangement.Top
    ) {
        // Box overlays its children, so the count Text below is drawn on top of the full-width
        // header row and pinned to its right end.
        Box(contentAlignment = Alignment.TopStart) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                Text(
                    text = categoryName,
                    color = ASBTheme.colors.onBackground,
                    style = antiTrackSiteTrackers.body1
                )
                // The tooltip anchors on the info icon and shows the section's tooltip text on the
                // background colour, with the arrow pointing up.
                BalloonTooltip(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.at_stats_icon_padding)),
                    tooltipBackground = ASBTheme.colors.background,
                    arrowOrientation = ArrowOrientation.TOP,
                    balloonContent = {
                        Text(
                            modifier = Modifier.testTag("${testTag}_tooltip_text"),
                            text = tooltipText,
                            color = ASBTheme.colors.onSurface,
                            style = antiTrackStatisticsType.body2
                        )
                    }
                ) {
                    // this is the BalloonWindow receiver of the anchor lambda. It is kept in a
                    // named value so the click handler can open the balloon.
                    val balloonWindow: BalloonWindow = this
                    // Info icon that opens the tooltip above itself
                    val infoIconModifier = Modifier
                        .clip(CircleShape)
                        .size(dimensionResource(R.dimen.at_stats_tracking_lvl_ic_info_size))
                        .combinedClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            role = Role.Button,
                            onClick = { balloonWindow.showAlignTop() }
                        )
                        .testTag("${testTag}_tooltip_icon")
                    Icon(
                        painter = painterResource(id = R.drawable.ic_info_full),
                        contentDescription = stringResource(R.string.at_stats_tracking_levels_tooltip),
                        modifier = infoIconModifier,
                        tint = ASBTheme.colors.onSurfaceSecondary
                    )
                }
            }
            // The count is aligned CenterEnd inside the Box, so it sits at the right of the header
            // whatever the width of the category name.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .testTag("${testTag}_blocked_count"),
                text = trackersBlocked.toString(),
                color = ASBTheme.colors.onBackground,
                style = antiTrackSiteTrackers.body1
            )
        }

        // The divider separates the header from the rows and spans the full width.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = ASBTheme.colors.onBackgroundDisabled
        )
        // Rows are ordered by TrackingLevel with the highest enum ordinal first. Null entries sort
        // after all non-null ones and are then skipped by the check below.
        trackingSites.sortedByDescending { it?.level } .forEach {
            // A null entry draws no row, although it was already counted in trackersBlocked.
            if (it != null) {
                SiteTrackersStatisticItem(
                    level = it.level,
                    siteName = it.url,
                    fingerprint = checkForFingerprint(it),
                    testTag = testTag
                )
            }
        }
    }
}
