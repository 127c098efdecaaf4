/*
 * Builds the home screen's speed-dial section as one item of an enclosing lazy list. speedDialGrid
 * collects the speed-dial flow and passes the emitted list through the caller's filterSpeedDials.
 * It hands the filtered list and an end index to SpeedDialsVerticalGrid. That grid lays out one
 * cell per entry, followed by an add-shortcut button, in a fixed-height, non-scrolling grid.
 */
package com.torbelix.android.composables.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.ui.R
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.flow.SharedFlow
import kotlin.math.ceil

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
fun LazyListScope.speedDialGrid(
    speedDialsSharedFlow: SharedFlow<List<SpeedDial>?>,
    speedDialColumnCount: Int,
    focusAddressBar: Boolean,
    cachedSpeedDials: List<SpeedDial>,
    openBrowserFromSpeedDial: (speedDial: SpeedDial) -> Unit,
    navigateToCreateSpeedDialEditor: () -> Unit,
    editSpeedDial: (speedDial: SpeedDial) -> Unit,
    removeSpeedDial: (speedDial: SpeedDial) -> Unit,
    filterSpeedDials: (List<SpeedDial>?) -> Pair<List<SpeedDial?>, Int>
) {
    // The whole grid is one lazy-list item that collapses while the address bar is focused. The
    // alpha modifier also hides it at once, rather than only after the exit animation.
    item {
        AnimatedVisibility(
            visible = !focusAddressBar,
            modifier = Modifier.alpha(if (focusAddressBar) 0f else 1f),
            enter = fadeIn() + expandVertically(),
            exit = shrinkVertically(animationSpec = tween(durationMillis = 150))
        ) {
            val screenMessage = { "HomeScreen -> SpeedDialsGrid" }
            // Starting from cachedSpeedDials lets the grid show content before the shared flow
            // emits, since a SharedFlow has no current value of its own.
            val speedDialsState = speedDialsSharedFlow.collectAsStateLifecycleAware(cachedSpeedDials)
            // Filtering runs again on every recomposition of this block. The pair's second value
            // is used only to size the grid, not to cut the list.
            val filtered = filterSpeedDials(speedDialsState.value)
            val filteredSpeedDials = filtered.first
            val endIndex = filtered.second
            SpeedDialsVerticalGrid(
                speedDialColumnCount = speedDialColumnCount,
                endIndex = endIndex,
                speedDialList = filteredSpeedDials,
                openBrowserFromSpeedDial = openBrowserFromSpeedDial,
                navigateToCreateSpeedDialEditor = navigateToCreateSpeedDialEditor,
                editSpeedDial = editSpeedDial,
                removeSpeedDial = removeSpeedDial
            )
        }
    }
}

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun SpeedDialsVerticalGrid(
    speedDialColumnCount: Int,
    endIndex: Int,
    speedDialList: List<SpeedDial?>,
    openBrowserFromSpeedDial: (speedDial: SpeedDial) -> Unit,
    navigateToCreateSpeedDialEditor: () -> Unit,
    editSpeedDial: (speedDial: SpeedDial) -> Unit,
    removeSpeedDial: (id: SpeedDial) -> Unit
) {
    // A lazy grid inside a lazy-list item needs a bounded height, so the height is fixed to the
    // row count and scrolling is off. For example, endIndex 4 with 4 columns gives ceil(5 / 4) = 2
    // rows of speed_dial_size. Entries beyond that row count are clipped.
    LazyVerticalGrid(
        columns = GridCells.Fixed(speedDialColumnCount),
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen.speed_dial_icon_padding))
            .fillMaxWidth()
            .height(
                (dimensionResource(R.dimen.speed_dial_size) *
                        ceil((endIndex + 1f) / speedDialColumnCount).toInt())
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        userScrollEnabled = false
    ) {
        if (speedDialList.isNotEmpty()) {
            // Every entry, null or not, becomes one grid cell, so positions in the list map
            // straight to cell positions.
            speedDialList.forEach { speedDial ->
                // A null entry falls back to Unit as its key
                val key = try {
                    speedDial!!.id
                } catch (e: Exception) {
                    val errorMessage = { "$e" }
                    Unit
                }
                // Keying by id lets animateItemPlacement follow a dial when its position changes.
                item(key = key) {
                    // A null entry still takes a cell but draws nothing, leaving a blank slot in
                    // the layout.
                    speedDial?.let {
                        SpeedDial(
                            modifier = Modifier.animateItemPlacement(),
                            speedDial = it,
                            openBrowserFromSpeedDial = openBrowserFromSpeedDial,
                            navigateToCreateSpeedDialEditor = navigateToCreateSpeedDialEditor,
                            editSpeedDial = editSpeedDial,
                            removeSpeedDial = removeSpeedDial,
                        )
                    }
                }
            }
        }

        // The add-shortcut button is always the last cell, even when speedDialList is empty, so
        // the grid is never empty.
        item {
            SpeedDial(
                modifier = Modifier.animateItemPlacement(),
                speedDial = null,
                isAddShortcutButton = true,
                navigateToCreateSpeedDialEditor = navigateToCreateSpeedDialEditor
            )
        }
    }
}
