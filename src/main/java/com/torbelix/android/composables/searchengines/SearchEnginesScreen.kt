/*
 * Shows a collapsing-app-bar screen that lists search engines from the view model and marks the
 * one whose id matches the selected id with a check icon. The engine list and selected id come
 * from LiveData observed as Compose state, so a change to either recomposes the list and moves the
 * mark. Tapping a row passes its index and engine to the caller's callback, then scrolls the list
 * back to its first item.
 */
package com.torbelix.android.composables.searchengines

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.SelectorWidget
import com.torbelix.android.fragments.main.SearchEnginesViewModel
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import kotlinx.coroutines.launch

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
@Suppress("CognitiveComplexMethod")
fun SearchEnginesScreen(
    viewModel: SearchEnginesViewModel,
    view: View,
    onSearchEngine: (position: Int, engine: SearchEngine) -> Unit
) {
    // Stays null until the LiveData emits, and the list renders no rows until then.
    val engines by viewModel.sortedSearchEnginesList.observeAsState()
    // Until the selected id arrives it reads -1L, so a row is marked only if its id equals -1L.
    val selectedId by viewModel.loadSelectedId().observeAsState(-1L)

    // Providing null here turns off the overscroll effect for the content inside.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        CollapsingAppBarScreen(
            modifier = Modifier.fillMaxSize(),
            view = view,
            appBarText = stringResource(R.string.title_searchengines)
        ) {
            // Remembered so the scroll position survives recomposition and the tap handler can
            // scroll this same list.
            val listState = rememberLazyListState()
            val coroutineScope = rememberCoroutineScope()

            LazyColumn(state = listState) {
                if (engines != null) {
                    // The !! is needed because a delegated property cannot be smart-cast after the
                    // null check above.
                    itemsIndexed(engines!!) { index, se ->
                        if (se != null) {
                            val icon = SearchEngine.getIconResource(se.id, R.drawable.ic_empty)
                            SelectorWidget(
                                index = index,
                                selectorScreenContentDescription = se.name,
                                descriptionText = se.name,
                                isSelectedNode = se.id == selectedId,
                                selectorScreen = true,
                                textColor = ASBTheme.colors.onBackground,
                                rippleTheme = GreenRippleTheme,
                                chevronPainter = if (se.id == selectedId) {
                                    // Only the selected row gets the check drawable; every other
                                    // row passes null.
                                    R.drawable.ic_check_list
                                } else {
                                    null
                                },
                                iconResource = icon,
                                onWidget = {
                                    onSearchEngine(index, se)
                                    // scroll back to the top, where the selected engine is listed
                                    coroutineScope.launch {
                                        // animateScrollToItem is a suspend call, so it runs in the
                                        // composition-bound scope, which is cancelled when this
                                        // screen leaves composition.
                                        listState.animateScrollToItem(0)
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
