/*
 * Builds a settings screen where the user turns the statistics display on or off, picks a time
 * period and drags statistics between an active and an available section. PrivacyStatisticsScreen
 * copies a flat list from the view model into local state and passes it to ReorderableList, which
 * draws it in a LazyColumn. The code expects the UPPER_UI_CONTROLS marker at index 0, then active
 * StatData entries, then the AVAILABLE_UI_HEADER marker, then available entries. The marker's
 * index separates the two groups. Drags and switch taps first change the local list, then report
 * to the view model through callbacks.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.privacystatistics

import android.view.View
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.privacystatistics.PrivacyStatisticsRepository
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.privacystatistics.StatData
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.privacyStatisticsType
import java.util.Collections
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorder
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.reorderable
import org.burnoutcrew.reorderable.rememberReorderableLazyListState

/**
 * Wires the view model's toggle and widget callbacks into ReorderableList inside a collapsing app
 * bar. The caller's onTimePeriodClick is passed through unchanged.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
// Functions:
//  PrivacyStatisticsScreen - main screen function
//  ReorderableList - most screen elements are part of lazy column
@Composable
fun PrivacyStatisticsScreen(
    view: View,
    model: PrivacyStatisticsViewModel = viewModel(),
    onTimePeriodClick: (() -> Unit),//show dialog with time periods
) {

    // The list object is remembered, but its contents are cleared and refilled from the model on
    // every recomposition of this function. A drag that has not been reported back to the model
    // therefore lasts only until the next recomposition here.
    val statisticsForScreen = remember { mutableStateListOf<Any>() }
    statisticsForScreen.clear()
    statisticsForScreen.addAll(model.getStatisticsForScreen())


    //The Screen
    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(R.string.stats_settings_title),
    ) {

        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // The list is passed as a MutableList, so ReorderableList reorders the same state list
            // that this function refills.
            ReorderableList(
                statisticsForScreen,
                viewModel = model,
                onShowStatisticSwitch = { value -> model.toggleStatistics(value) },
                onTimePeriodClick,
                onStatWidget = { statData, activeStat, pos ->
                    model.onStatWidget(statData, activeStat, pos)
                }
            )
        }
    }
}





/**
 * Draws the mixed list of markers and StatData rows and handles drag-and-drop and the
 * show-statistics switch. It keeps the switch state consistent with which statistics sit above the
 * separator.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun ReorderableList(
    statistics: MutableList<Any>,
    viewModel: PrivacyStatisticsViewModel,
    onShowStatisticSwitch: ((Boolean)->Unit),//on toggle show statistics switch
    onTimePeriodClick: (() -> Unit),
    onStatWidget: (StatData, Boolean, Int) -> Unit,
) {

    // Stays null until the loop below meets AVAILABLE_UI_HEADER. The drag-end handler and the
    // active check dereference it with !!, so the list must contain that marker.
    val statisticSeparatorPosition = remember { mutableStateOf<Int?>(null)}
    // Read from the model only on first composition. After that, the switch state lives here and
    // is pushed back through onShowStatisticSwitch.
    val isShowStatisticsChecked = remember { mutableStateOf(viewModel.shouldShowStatistics())}
    // Because remember has no keys, the duration is taken from the model once. A later change in
    // the model does not update the label while this composable stays in composition.
    val proposedDuration = remember { mutableStateOf(viewModel.getProposedDuration())}.value

    // Turns the duration into hours: PAST_DAY gives 24, PAST_WEEK gives 168, and every other value
    // gives 720. The description below maps these back to text.
    val durationToHours =
        when(proposedDuration){
            PrivacyStatisticsRepository.Duration.PAST_DAY -> 24
            PrivacyStatisticsRepository.Duration.PAST_WEEK -> 7 * 24
            else -> 30 * 24
        }

    // onMove removes the dragged entry and reinserts it. A target index of 0 is bumped to 1, so
    // the upper controls stay first. canDragOver also refuses index 0.
    val state = rememberReorderableLazyListState(
        onMove = { from, to ->
            statistics.add(if (to.index == 0) to.index + 1 else to.index, statistics.removeAt(from.index))
        },
        canDragOver = { draggedOver, _ ->
            draggedOver.index != 0
        },
        onDragEnd = { startPos, toPos ->
            if (toPos - 1 < statisticSeparatorPosition.value!!//the item being dragged is active statistic (non-inclusive)
                && startPos > statisticSeparatorPosition.value!! - 1//from inactive to active
            )
                onStatWidget(statistics[toPos] as StatData, true, toPos)
            else if (toPos > statisticSeparatorPosition.value!! - 1//the item being dragged is inactive statistic (non-inclusive)
                && startPos - 1 < statisticSeparatorPosition.value!!//from active to inactive
            )
                onStatWidget(statistics[toPos] as StatData, false, toPos)
            else if (toPos - 1 < statisticSeparatorPosition.value!!)///the item being dragged is active statistic (non-inclusive)
                onStatWidget(statistics[toPos] as StatData, true, toPos)

            //switch control
            val isStatDisplayed = startPos != 1//place on top of show statistics switch
                    && toPos <= 1
                    && (toPos == 1)//at show statistics switch
                    && (toPos - statisticSeparatorPosition.value!! == -1)//to be displayed directly on switch
            if (isShowStatisticsChecked.value && statisticSeparatorPosition.value == 1)
                isShowStatisticsChecked.value = false
            else if (!isShowStatisticsChecked.value &&
                statisticSeparatorPosition.value != 1 &&//separator not first
                isStatDisplayed)
                isShowStatisticsChecked.value = true

            onShowStatisticSwitch(isShowStatisticsChecked.value)
        }
    )

    // Providing null for the overscroll configuration turns off the overscroll effect for the
    // list.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        LazyColumn(
            Modifier
                .fillMaxSize()
                .reorderable(state),
            state.listState
        ) {
            // Each entry becomes its own lazy item, and the index i is captured for the item's
            // content. Marker entries get headers or controls instead of a reorderable row.
            statistics
                .forEachIndexed { i, _ ->


                    if (statistics[i] == StatData.UPPER_UI_CONTROLS){
                        item{

                            GlobalHeader(
                                text = R.string.stats_widget_settings_appearance,
                                style = privacyStatisticsType.caption,
                                color = ASBTheme.colors.accent,
                                paddingBottom = dimensionResource(id = R.dimen.statistics_header_padding_bottom),
                                paddingTop = dimensionResource(id = R.dimen.statistics_header_padding_top),
                            )

                            // Tapping the switch while it is off and the separator is at 1 fills
                            // the active group with the available stats whose order is 1 and 2.
                            // Otherwise, the tap just flips the state.
                            StatisticSwitch(
                                stringResource(R.string.stats_widget_settings_show_stats),
                                checked = isShowStatisticsChecked.value
                            ) {
                                //with the separator right below the switch, turning it on moves the first two
                                //available statistics to the active positions 1 and 2
                                if (statisticSeparatorPosition.value != null
                                    && statisticSeparatorPosition.value == 1
                                    && !isShowStatisticsChecked.value
                                ) {
                                    // first throws if availableStats has no entry with order 1.
                                    // The same holds for order 2 below.
                                    val location = viewModel.availableStats
                                        .first { it.order == 1 }.run {
                                            viewModel.getStatDataFromStatType(this)
                                        }
                                    val location2 = viewModel.availableStats
                                        .first { it.order == 2 }.run {
                                            viewModel.getStatDataFromStatType(this)
                                        }

                                    isShowStatisticsChecked.value = true
                                    // Example: from [UPPER, HEADER, A, B, C] with location B and
                                    // location2 A, the first swap exchanges indices 3 and 1,
                                    // giving [UPPER, B, A, HEADER, C]. The next two swaps then
                                    // find A already at 2 and HEADER already at 3.
                                    Collections.swap(statistics,
                                        statistics.indexOf(location as StatData), 1)
                                    Collections.swap(statistics,
                                        statistics.indexOf(location2 as StatData), 2)
                                    Collections.swap(statistics,
                                        statistics.indexOf(StatData.AVAILABLE_UI_HEADER), 3)
                                    // Both promoted stats are reported to the model as active,
                                    // with their new positions.
                                    onStatWidget(location, true, 1)
                                    onStatWidget(location2, true, 2)
                                } else
                                    isShowStatisticsChecked.value = !isShowStatisticsChecked.value

                                onShowStatisticSwitch(isShowStatisticsChecked.value)

                            }

                            Spacer(modifier = Modifier
                                .size(
                                    dimensionResource(id = R.dimen.statistics_spacer_size)
                                )
                            )

                            // The text is chosen from durationToHours: 24 and 168 have their own
                            // strings, and any other value shows 30 days.
                            StatisticsTimePeriodWidget(
                                title = stringResource(R.string.stats_settings_time_period),
                                description =
                                    when(durationToHours){
                                        24 -> stringResource(R.string.stats_settings_time_24_hours)
                                        7 * 24 -> stringResource(R.string.stats_settings_time_7_days)
                                        else ->  stringResource(R.string.stats_settings_time_30_days)
                                    },
                                onClick = { onTimePeriodClick() }
                            )

                            GlobalHeader(
                                text = R.string.stats_settings_active_stats,
                                style = privacyStatisticsType.caption,
                                color = ASBTheme.colors.accent,
                                paddingBottom = dimensionResource(id = R.dimen.statistics_header_padding_bottom),
                                paddingTop = dimensionResource(id = R.dimen.statistics_header_padding_top),
                            )
                        }
                    }
                    else if (statistics[i] == StatData.AVAILABLE_UI_HEADER){//available statistics separator
                        // Records the marker's current index each time the item list is built, so
                        // the drag handler and the rows below see the current separator.
                        statisticSeparatorPosition.value = i
                        item {

                            GlobalHeader(
                                text = R.string.stats_settings_available_stats
                                ,
                                style = privacyStatisticsType.caption,
                                color = ASBTheme.colors.subText,
                                paddingTop = dimensionResource(R.dimen.statistics_header_padding_top),
                                paddingBottom = dimensionResource(R.dimen.statistics_header_padding_bottom),
                                modifier = Modifier.heightIn(min = dimensionResource(R.dimen.icon_back_height))
                            )
                        }
                    }else {

                        item {
                            // A null key makes the reorderable item track this row by its index.
                            ReorderableItem(state, key = null, index = i) { isDragging ->

                                val stat = statistics[i] as StatData
                                // The row rises to the widget elevation while dragged and animates
                                // back to 0 when it is dropped.
                                val elevation by animateDpAsState(
                                    if (isDragging) dimensionResource(id = R.dimen.statistics_widget_elevation) else 0.dp,
                                    label = ""
                                )
                                // The clickable below has an empty body, so tapping the row only
                                // shows the green ripple from this theme.
                                CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                                    Column(
                                        Modifier
                                            .shadow(elevation)
                                            .background(ASBTheme.colors.background)
                                            .clickable {
                                                //do nothing
                                            }
                                    ) {
                                        // A row counts as active only when the switch is on and
                                        // its index is above the separator. With the switch off,
                                        // every row is drawn inactive whatever its position.
                                        val actuallyIsActiveStat =
                                            isShowStatisticsChecked.value && i < statisticSeparatorPosition.value!!

                                        // The first modifier starts a drag after a long press
                                        // anywhere on the widget. The second, detectReorder,
                                        // starts a drag as soon as the element it is applied to is
                                        // touched.
                                        StatisticsWidget(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .detectReorderAfterLongPress(state),
                                            Modifier.detectReorder(state),
                                            active = actuallyIsActiveStat,
                                            title = stat.titleString(LocalContext.current),
                                            description = stat.descriptionString(LocalContext.current)
                                        )
                                    }
                                }
                            }//end reorderable item


                        }
                    }

                }

        }
    }

}
