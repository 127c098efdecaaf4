/*
 * Shows the user's reward history. RewardHistoryScreen reads the reward list from
 * MyAccountViewModel's state flow. Inside a collapsing app bar screen, it shows either a centered
 * empty-state message or a lazy column with one RewardHistoryItem per entity. Each item uses
 * ConstraintLayout to place a checkmark, the reward description, its start and end dates, and a
 * divider. When the flow emits a new list, the content is redrawn.
 */
package com.torbelix.android.composables.myaccount

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import com.torbelix.android.reward.repo.RewardEntity
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.promoCodeType
import com.torbelix.android.ui.theme.zoneHistoryType
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.collectAsStateLifecycleAware

@Composable
fun RewardHistoryItem(rewardEntity: RewardEntity) {
    // The bottom padding is zero, so the divider ends the item. The next item's top padding spaces
    // the rows apart.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.gs_padding_content),
                end = dimensionResource(id = R.dimen.gs_padding_content),
                top = dimensionResource(id = R.dimen.gs_padding_content),
                bottom = 0.dp
            )
    ) {
        val (checkmark, title, body, interval, divider) = createRefs()

        // Checkmark
        Image(
            painter = painterResource(R.drawable.ic_check),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(checkmark) {
                    // Linking both top and bottom to the title's edges centers the checkmark
                    // vertically on the title. Its end is pinned to the parent's end.
                    top.linkTo(title.top)
                    bottom.linkTo(title.bottom)
                    end.linkTo(parent.end)
                }
                .padding(top = dimensionResource(id = R.dimen.scan_item_padding_small))
                .size(dimensionResource(id = R.dimen.icon_size_med)),
            colorFilter = ColorFilter.tint(ASBTheme.colors.accent)
        )

        // Title
        Text(
            modifier = Modifier
                .constrainAs(title) {
                    start.linkTo(parent.start)
                    end.linkTo(checkmark.end)
                    top.linkTo(parent.top)
                    // fillToConstraints makes the title as wide as its start and end links allow.
                    // A long description then wraps instead of running past them.
                    width = Dimension.fillToConstraints
                }
                .padding(
                    start = dimensionResource(id = R.dimen.scan_item_padding_small),
                    top = dimensionResource(id = R.dimen.scan_item_padding_small)
                ),
            text = rewardEntity.description,
            color = ASBTheme.colors.onBackgroundSecondary,
            style = promoCodeType.h1
        )

        // Validity interval
        Text(
            text = "${TentaUtils.DF_EXPIRATION.format(rewardEntity.startsAt)} - ${TentaUtils.DF_EXPIRATION.format(rewardEntity.endsAt)}",
            modifier = Modifier
                .constrainAs(interval) {
                    // The date range sits below the title and spans the full parent width. Both
                    // dates use the same DF_EXPIRATION formatter and are joined with " - ".
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(title.bottom)
                    width = Dimension.fillToConstraints
                }
                .padding(
                    start = dimensionResource(id = R.dimen.scan_item_padding_small),
                    top = dimensionResource(id = R.dimen.scan_item_padding_small)
                ),
            color = ASBTheme.colors.onBackgroundSecondary,
            style = promoCodeType.h3
        )

        // Divider
        Divider(
            modifier = Modifier
                .constrainAs(divider) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The divider is attached below the date range. The padding comes after
                    // constrainAs, so the gap above the line lies inside the divider's own bounds.
                    top.linkTo(interval.bottom)
                }
                .padding(top = dimensionResource(id = R.dimen.gs_padding_content)),
            color = ASBTheme.colors.onBackgroundSecondary
        )
    }
}

/**
 * When no model is passed, viewModel() gets it from the nearest ViewModelStoreOwner, so the screen
 * shares the model its host already holds. The view is passed on to CollapsingAppBarScreen as is.
 */
@Composable
fun RewardHistoryScreen(
    view: View,
    myAccountViewModel: MyAccountViewModel = viewModel()
) {
    // Delegating with by reads the collected state's value. Each new list from the flow recomposes
    // the content below.
    val rewardsHistory by myAccountViewModel.rewardsHistoryStateFlow.collectAsStateLifecycleAware()
    CollapsingAppBarScreen(
        appBarText = stringResource(id = R.string.myaccount_history_header_title),
        appBarWithIcon = true,
        content = @Composable {
            // An empty list shows only the message, so no empty LazyColumn is ever built.
            if (rewardsHistory.isEmpty()) {
                // The Box fills the content area and can scroll vertically, which keeps the
                // message centered in that area.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = stringResource(R.string.myaccount_history_empty),
                        color = ASBTheme.colors.onBackground,
                        style = zoneHistoryType.h1
                    )
                }
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Each entity becomes its own lazy item, in list order and with no key, so
                    // items are matched by position. For example, three entities give three rows,
                    // with the first entity at the top.
                    rewardsHistory.forEach {
                        item {
                            RewardHistoryItem(rewardEntity = it)
                        }
                    }
                }
            }
        },
        view = view
    )
}
