/*
 * Builds the privacy statistics layout inside a ConstraintLayout scope: a swipeable pager, an
 * overflow-menu button with its dropdown, and a page indicator. Each call resets the scope,
 * creates three refs, places the children against them, and compares helpersHashCode before and
 * after. If the hash changed, onHelpersChanged is called so the caller can measure again. The
 * expanded state is shared by the button's toggle, the menu's dismiss action and the menu's
 * visibility. The indicator reads pageCounter and appears only when it is above one.
 */
@file:Suppress("DEPRECATION_ERROR", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // RippleTheme is an error-level deprecation in the served Compose material 1.7; helpersHashCode is internal in constraintlayout-compose
package com.torbelix.android.composables.home

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.torbelix.android.privacystatistics.StatData
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PrivacyStatisticsPagerConstraintContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    pageCounter: Ref.IntRef,
    pagerState: PagerState,
    statsSublist: List<StatData>,
    context: Context,
    expanded: MutableState<Boolean>,
    onConfigureStats: () -> Unit,
    onRemoveStats: () -> Unit,
    showStats: MutableState<Boolean>,
) {
    // The hash is captured before reset so that the check at the end compares helper state across
    // this composition.
    val helpersHashCode = scope.helpersHashCode
    scope.reset()
    // The stats ref is used for the pager, button for the overflow menu and counter for the
    // indicator.
    val (stats, button, counter) = scope.createRefs()
    // Providing null turns off the overscroll effect for the pager composed inside.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // PagerContent returns a composable lambda, which is invoked here at once, and it gets
        // pageCounter before the indicator below reads it.
        PagerContent(pageCounter, pagerState, scope, stats, button, statsSublist, context)()
    }

    Box(
        modifier = with(scope) { Modifier.constrainAs(button, PrivacyStatisticsPagerHelperConstraints) },
    ) {
        CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
            // The toggle and dismiss actions both work on the same expanded state that opens and
            // closes the menu.
            IconButton(
                onClick = PrivacyStatisticsToggleAction(expanded),
                modifier = Modifier.align(Alignment.Center),
                content = { Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null) },
            )
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = PrivacyStatisticsDismissAction(expanded),
                modifier = Modifier.background(ASBTheme.colors.surface),
            ) {
                PrivacyStatisticsMenuContent(onConfigureStats, onRemoveStats, showStats)
            }
        }
    }
    // For example, a pageCounter of 1 hides the indicator, and a pageCounter of 3 shows it with
    // pageCount 3.
    AnimatedVisibility(
        visible = pageCounter.element > 1,
        modifier = with(scope) {
            // The indicator sits below the pager and is centered horizontally in the parent.
            Modifier.constrainAs(counter) {
                top.linkTo(stats.bottom)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        },
    ) {
        HorizontalPagerIndicator(
            pagerState = pagerState,
            activeColor = ASBTheme.colors.onBackgroundSecondary,
            inactiveColor = ASBTheme.colors.onBackgroundExtraLight,
            pageCount = pageCounter.element,
        )
    }
    // Helper constraints changed during composition, so the layout has to be measured again.
    if (scope.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }
}
