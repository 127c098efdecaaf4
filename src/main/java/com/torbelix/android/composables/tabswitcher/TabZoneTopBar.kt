/*
 * Draws a full-width tab-switcher top bar with a back button pinned to the start, a menu pinned to
 * the end, and mode tabs stretched between them. All data comes in as parameters and every user
 * action leaves through the callbacks, so the bar keeps no state of its own. Overscroll effects
 * are switched off and GreenRippleTheme is supplied for everything inside.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.tabswitcher

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.vectorResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme

@ExperimentalFoundationApi
@Composable
fun TabZoneTopBar(
    zones: List<ZoneModel>?,
    selectedIndex: Int,
    closeAllTabsEnabled: Boolean,
    onCloseAllTab: () -> Unit,
    onNewTab: () -> Unit,
    onModeSelected: (zonePosition: Int) -> Unit,
    onBack: () -> Unit
) {
    // Providing null for the overscroll configuration removes the overscroll effect from any
    // scrollable child, and the ripple theme covers presses on the back button and menu alike.
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null,
        LocalRippleTheme provides GreenRippleTheme
    ) {
        ConstraintLayout(
            Modifier
                .fillMaxWidth()
                .background(ASBTheme.colors.surface)
        ) {
            // The tabs are constrained against both the back and menu references, so all three
            // must exist in the same layout scope.
            val (back, tabs, menu) = createRefs()

            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.zone_switcher_back_icon_padding_start))
                    .constrainAs(back) {
                        // Linking both top and bottom to the parent centres the button vertically
                        // in the bar's height.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            ) {
                Icon(
                    ImageVector.vectorResource(id = R.drawable.ic_tab_switcher_back),
                    contentDescription = null
                )
            }
            ModeTabs(
                Modifier
                    .constrainAs(tabs) {
                        start.linkTo(back.end)
                        end.linkTo(menu.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // With fillToConstraints, the tabs take exactly the width between the back
                        // button's end and the menu's start, so they never overlap either control.
                        width = Dimension.fillToConstraints
                    },
                selectedIndex,
                zones,
                { onModeSelected(it) }
            )
            // closeAllTabsEnabled is passed through unchanged, and the bar itself never checks it.
            TabZoneMenu(
                Modifier
                    .constrainAs(menu) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                onNewTab,
                closeAllTabsEnabled,
                onCloseAllTab
            )
        }
    }
}
