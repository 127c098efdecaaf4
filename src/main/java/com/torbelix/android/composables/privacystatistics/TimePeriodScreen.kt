/*
 * Shows a screen for choosing the time period of the privacy statistics, with an app bar above a
 * list of periods taken from the view model's duration-to-hours list. A local duration state
 * starts from the view model's proposed duration and is turned into hours, so the list row with
 * the same hour count gets the check icon. Tapping a row updates that state and passes the row's
 * index and hour count to onTimePeriod. Rows are recognised by hour value: 24 and 168 have their
 * own labels, and any other value is shown as 30 days.
 */
package com.torbelix.android.composables.privacystatistics

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.commons.AppBar
import com.torbelix.android.composables.commons.SelectorWidget
import com.torbelix.android.privacystatistics.PrivacyStatisticsRepository.Duration
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

@ExperimentalMaterialApi
@Composable
fun TimePeriodScreen(
    viewModel: PrivacyStatisticsViewModel,
    view: View,
    onTimePeriod: (Int, Int) -> Unit
) {

    val timePeriodList by viewModel.durationToHoursList.collectAsStateLifecycleAware()
    // remember keeps the selection across recompositions, and since it has no keys it is seeded
    // only once, so a later change to viewModel.proposedDuration does not reset it.
    val durationState = remember { mutableStateOf(viewModel.proposedDuration) }

    // Turns the selected duration into hours so it can be compared with the list items; for
    // example PAST_WEEK gives 168 and checks the 168 row, while PAST_MONTH or any other duration
    // gives 720.
    val durationToHours = when (durationState.value) {
        Duration.PAST_DAY -> 24
        Duration.PAST_WEEK -> 24*7
        else -> 24*30
    }

    ConstraintLayout(
        Modifier
            .fillMaxSize()
    ) {

        // The two references let the list be anchored directly below the app bar.
        val (appBarRef, listRef) = createRefs()

        AppBar(
            modifier = Modifier.constrainAs(appBarRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // fillToConstraints stretches the width across the space between the start and end
                // links.
                width = Dimension.fillToConstraints
            },
            text = stringResource(R.string.stats_settings_time_period),
            withIcon = true,
            view = view,
            elevation = dimensionResource(R.dimen.ws_appbar_elevation)
        )

        LazyColumn(
            modifier = Modifier.constrainAs(listRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(appBarRef.bottom)
                width = Dimension.fillToConstraints
            },
        ) {

            // Until the flow supplies a list, the value is null and no rows are drawn below the
            // app bar.
            timePeriodList?.let { periods ->

                itemsIndexed(periods) { index, item ->

                    SelectorWidget(
                        index = index,
                        descriptionText = when (item) {
                            // Any hour value other than 24 or 168 gets the 30-day label, including
                            // values that are not 720.
                            24 -> stringResource(R.string.stats_settings_time_24_hours)
                            168 -> stringResource(R.string.stats_settings_time_7_days)
                            else -> stringResource(R.string.stats_settings_time_30_days)
                        },
                        selectorScreenContentDescription = when (item) {
                            24 -> stringResource(R.string.stats_settings_time_24_hours)
                            168 -> stringResource(R.string.stats_settings_time_7_days)
                            else -> stringResource(R.string.stats_settings_time_30_days)
                        },
                        isSelectedNode = item == durationToHours,
                        selectorScreen = true,
                        textColor = ASBTheme.colors.onBackground,
                        rippleTheme = GreenRippleTheme,
                        chevronPainter = null,
                        iconResource = if (item == durationToHours) R.drawable.ic_check_list else null,
                        onWidget = {
                            durationState.value = when (item) {
                                // Setting the state recomposes the list so the check moves to the
                                // tapped row; this mapping has to agree with the one used for
                                // durationToHours, or no row would match.
                                24 -> Duration.PAST_DAY
                                168 -> Duration.PAST_WEEK
                                else -> Duration.PAST_MONTH
                            }
                            onTimePeriod(index, item)
                        }
                    )
                }
            }

        }

    }

}
