/*
 * Draws a row of mode tabs, one per zone, but only when the zone list is non-null and non-empty.
 * The caller owns the selection: it passes selectedIndex in and learns of taps through
 * onModeSelected with the tapped position. The first tab shows a count on a box icon, the second
 * shows the zone's preset icon, and any later tab gets an empty icon slot. TabIndicator draws the
 * accent bar under the selected tab.
 */
package com.torbelix.android.composables.tabswitcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.tabZoneSwitcherType

/**
 * selectedIndex must be a valid position in zones, because TabIndicator reads tabPositions at that
 * index and an index past the end throws.
 */
@Composable
fun ModeTabs(modifier: Modifier, selectedIndex: Int, zones: List<ZoneModel>?, onModeSelected: ((Int) -> Unit)) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {

        // The == true comparison makes a null list count as false, so both null and empty lists
        // leave the Row with no children.
        if (zones?.isNotEmpty() == true) {

            // The empty divider lambda replaces the row's default divider, so no line is drawn
            // under the tabs.
            TabRow(
                selectedTabIndex = selectedIndex,
                backgroundColor = ASBTheme.colors.surface,
                contentColor = ASBTheme.colors.accent,
                indicator = {tabPositions -> TabIndicator(tabPositions, selectedIndex)},
                divider = {}
            ) {

                // The icon is picked by position rather than by any field of the zone, so
                // reordering zones changes which tab gets which icon.
                zones.forEachIndexed { index, m ->
                    Tab(
                        selected = index == selectedIndex,
                        onClick = { onModeSelected(index) },
                        icon = {
                            when (index) {
                                0 -> {
                                    // tab count drawn on top of the tab box icon
                                    Box {
                                        // zones is non-empty inside this branch, so getOrNull(0)
                                        // finds the first zone and its tabCount is shown as text.
                                        Text(
                                            modifier = Modifier.align(Alignment.Center),
                                            color = ASBTheme.colors.onBackground,
                                            style = tabZoneSwitcherType.body1,
                                            text = zones.getOrNull(0)?.tabCount.toString()
                                        )

                                        // The icon is declared after the text, so it is drawn on
                                        // top of it; both are centered in the Box.
                                        Icon(
                                            modifier = Modifier.align(Alignment.Center),
                                            painter = painterResource(id = R.drawable.ic_tab_box),
                                            contentDescription = null,
                                            tint = ASBTheme.colors.accent
                                        )
                                    }
                                }
                                1 -> {
                                    // Only this tab gets a content description, taken from the
                                    // zone's display name.
                                    Icon(
                                        painter = painterResource(id = m.preset.presetIcon),
                                        contentDescription = m.getDisplayName(LocalContext.current)
                                    )
                                }
                                else -> {
                                }
                            }
                        },
                        selectedContentColor = ASBTheme.colors.accent,
                        unselectedContentColor = ASBTheme.colors.onBackground
                    )
                }
            }
        }
    }
}

@Composable
fun TabIndicator(tabPositions: List<TabPosition>, index: Int) {
    // With no positions there is nothing to offset against, so no indicator is drawn.
    if (tabPositions.isNotEmpty()) {
        Box(
            Modifier
                .tabIndicatorOffset(tabPositions[index])
                .height(dimensionResource(id = R.dimen.mode_tab_indicator_height))
                .background(ASBTheme.colors.accent)
        )
    }
}
