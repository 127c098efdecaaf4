/*
 * Renders the home screen's privacy statistics as a horizontally paged row of pie-chart widgets
 * with an overflow menu for configuring or removing them. PrivacyStatisticsPager splits the
 * incoming StatData list into page-sized slices and hands the current slice to
 * PrivacyStatisticsWidgets. PrivacyStatisticsWidgets lays those out in a Row with thin separators
 * between them, and PrivacyStatisticsWidget draws each one as a chart above two text lines.
 * Visibility is held in local state, so choosing remove hides the whole block with an animation
 * before the caller's callback runs.
 */
package com.torbelix.android.composables.home

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.privacystatistics.StatData
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.homeType
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Entry composable for the statistics block; the caller supplies the data and the two menu
 * callbacks, and the pager itself decides paging and visibility.
 */
@ExperimentalPagerApi
@ExperimentalFoundationApi
@Composable
fun PrivacyStatisticsPager(
    modifier: Modifier = Modifier,
    statDataList: List<StatData>,
    shouldShowStats: Boolean,
    onRemoveStats: () -> Unit,
    onConfigureStats: () -> Unit
){
    val isLandscape = checkLandscapeOrientation(configuration = LocalConfiguration.current)
    val context = LocalContext.current
    // Seeded once from shouldShowStats, and since remember has no key, later changes to that
    // parameter do not reset it; only the remove menu item sets it to false.
    val showStats = remember {
        mutableStateOf(shouldShowStats)
    }
    val showEditTools = remember {
        mutableStateOf(false)
    }
    val pagerState = rememberPagerState()
    // The widgets-per-page count comes from an integer resource, so different resource qualifiers
    // can give different page sizes.
    val widgetInPageCount = integerResource(id = R.integer.statistics_widget_count)
    // Rounds the float quotient to the nearest whole number, e.g. 5 items at 2 per page is 2.5,
    // which gives 3 pages, and an empty list gives 0.
    var pageCount = (statDataList.size.toFloat().div(widgetInPageCount)).roundToInt()

    /**
     * In landscape mode if only one item sits on last page, add a new page
     * */
    if(isLandscape && ((statDataList.size - widgetInPageCount == 1) || pageCount == 0))
        // E.g. with 3 per page and 4 items, 4/3 rounds to 1 page, and landscape raises it to 2; an
        // empty list in landscape also ends with 1 page instead of 0.
        pageCount += 1

    // Slices out only the items for the pager's current page, with the end clamped to the list
    // size, e.g. page 2 at 2 per page over 5 items takes index 4 up to 5, which is one item.
    val list = statDataList.subList(
        fromIndex = (pagerState.currentPage * widgetInPageCount),
        toIndex = min(
            statDataList.lastIndex + 1,
            (pagerState.currentPage * widgetInPageCount) + widgetInPageCount
        )
    )

    // When showStats turns false, the block fades out and collapses vertically instead of
    // vanishing at once.
    AnimatedVisibility(
        visible = showStats.value,
        exit = fadeOut() + shrinkVertically(),
    ) {
        ConstraintLayout(modifier = modifier.fillMaxWidth()) {
            val (pager, menu) = createRefs()

            // The page content lambda ignores its page index and always composes the slice
            // computed above from pagerState.currentPage.
            HorizontalPager(
                count = pageCount,
                state = pagerState,
                modifier = Modifier
                    .constrainAs(pager) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
            ) {
                PrivacyStatisticsWidgets(list = list, context = context)
            }

            // Edit tools: configure or remove the statistics
            Box(
                modifier = Modifier
                    .constrainAs(menu) {
                        // Pinned to the top-end corner of the same parent as the pager, so the
                        // menu button overlays the pager's top-right area.
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
            ) {
                // Opening the menu only flips local state; the DropdownMenu below reads it as its
                // expanded flag.
                IconButton(onClick = { showEditTools.value = true }) {
                    Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                }
                DropdownMenu(
                    expanded = showEditTools.value,
                    onDismissRequest = { showEditTools.value = false }
                ) {
                    DropdownMenuItem(onClick = {
                        showEditTools.value = false
                        onConfigureStats()
                    }) {
                        Icon(imageVector = Icons.Default.Settings, contentDescription = null)
                    }
                    // Closes the menu and starts the hide animation locally first, then tells the
                    // caller to remove the statistics.
                    DropdownMenuItem(onClick = {
                        showEditTools.value = false
                        showStats.value = false
                        onRemoveStats()
                    }) {
                        Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * Preview with an empty list, which in portrait gives a pager with zero pages and leaves only the
 * menu button.
 */
@ExperimentalPagerApi
@ExperimentalFoundationApi
@Preview
@Composable
fun PrivacyStatisticsPagerPreview(){
    PrivacyStatisticsPager(
        statDataList = emptyList(),
        shouldShowStats = true,
        onRemoveStats = {

        },
        onConfigureStats = {

        }
    )
}

/**
 * Draws one statistic as a fixed-width column of pie chart, title and duration; a null item draws
 * nothing and takes no space.
 */
@Composable
fun PrivacyStatisticsWidget(
    modifier: Modifier = Modifier,
    data: StatData?,
    localContext: Context
){
    if(data != null){
        val widgetModifier = modifier.width(
            width = dimensionResource(id = R.dimen.statistics_widget_width)
        )
        ConstraintLayout(modifier = widgetModifier) {
            val (chart, title, duration) = createRefs()
            val accentColor = ASBTheme.colors.accent.toArgb()
            val endPadding = dimensionResource(id = R.dimen.statistics_widget_padding_horizontal)

            // The chart is a classic Android View wrapped for Compose; the factory builds it once,
            // and update runs after creation and again on recomposition to push this item's data
            // into the existing view.
            AndroidView(
                modifier = Modifier
                    .padding(end = endPadding)
                    .constrainAs(chart) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    },
                factory = ({
                // The accent colour is converted to an ARGB int above because the View-based chart
                // takes plain colour ints, not Compose colours.
                data.getPieChart(localContext,accentColor)
            }), update = {
                data.setDataToPieChart(localContext, it)
            })

            // Title and duration are each limited to one unwrapped line with an ellipsis, so long
            // strings cannot push the widget past its fixed width.
            Text(
                modifier = Modifier
                    .constrainAs(title) {
                        start.linkTo(parent.start)
                        top.linkTo(chart.bottom)
                        end.linkTo(parent.end)
                    },
                text = data.pagerTitleString(context = localContext),
                color = ASBTheme.colors.onBackground,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = homeType.h5,
            )

            Text(
                modifier = Modifier
                    .constrainAs(duration) {
                        start.linkTo(parent.start)
                        top.linkTo(title.bottom)
                        end.linkTo(parent.end)
                    },
                text = data.durationStringResource(context = localContext),
                color = ASBTheme.colors.onBackgroundSecondary,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = homeType.h5,
            )
        }
    }
}

/**
 * Lays out one page of widgets; an empty list emits nothing, not even the padded Row.
 */
@Composable
internal fun PrivacyStatisticsWidgets(
    modifier: Modifier = Modifier,
    list: List<StatData>,
    context: Context,
){
    val iterator = list.iterator()
    val isLandscape = checkLandscapeOrientation(configuration = LocalConfiguration.current)
    if (iterator.hasNext()) {
        // In portrait the Row fills the width and SpaceBetween spreads the items to the edges; a
        // single item is centred, and in landscape the Row wraps its content.
        Row(
            modifier =  modifier
                .padding(
                    vertical = dimensionResource(id = R.dimen.statistics_item_vertical_widget_padding),
                    horizontal = dimensionResource(id = R.dimen.statistics_item_horizontal_widget_padding)
                )
                .then(if (isLandscape) Modifier else Modifier.fillMaxWidth()),
            horizontalArrangement = if(list.size == 1) Arrangement.Center else Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PrivacyStatisticsWidget(data = iterator.next(), localContext = context)
            // A separator is placed before every widget after the first, so n widgets get n - 1
            // separators and nothing trails the last one.
            while (iterator.hasNext()) {
                // Add "separator" between widgets
                Spacer(
                    modifier = Modifier
                        .padding(end = dimensionResource(id = R.dimen.statistics_widget_separator_padding_end))
                        .height(dimensionResource(id = R.dimen.statistics_widget_separator_height))
                        .width(dimensionResource(id = R.dimen.statistics_widget_separator_width))
                        .background(ASBTheme.colors.onBackgroundExtraLight)
                )
                PrivacyStatisticsWidget(data = iterator.next(), localContext = context)
            }
        }
    }
}
