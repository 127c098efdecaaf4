/*
 * Renders a browsing-history list under a collapsing toolbar that switches between a title bar and
 * a search field. HistoryScreen collects the view model's history flow and hands each entry to
 * HistoryItem, either through a plain LazyColumn or, while search mode is on, through
 * SortedHistoryLazyColumn, which filters entries by the typed query. HistoryItem only draws an
 * entry and forwards clicks to per-entry closures that HistoryScreen builds from its own
 * openInNewTab and nukeSite parameters. The synced flag is passed through all three functions;
 * when true, it hides the per-entry menu and the delete-all button. Search mode and the query text
 * are kept in saveable state in HistoryScreen, so they survive configuration changes.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.history

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import com.torbelix.android.repo.main.ZoneViewModel
import com.torbelix.android.sync.models.ZoneHistory
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.zoneHistoryType
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.launch
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import org.apache.commons.lang3.StringUtils
import java.util.Locale

/**
 * Draws one history entry as a full-width clickable row: a round badge holding the title's first
 * letter, the title, and a description line built from the url and the last-access time. Tapping
 * the row or the badge calls openInNewTab, and when synced is false a remove button on the right
 * opens a two-item menu.
 */
@ExperimentalMaterialApi
@Composable
fun HistoryItem(
    modifier: Modifier,
    zoneHistory: ZoneHistory,
    openInNewTab: () -> Unit,
    nukeSite: () -> Unit,
    synced: Boolean
) {
    // The menu's open state is kept per item with remember, so it is lost when the item leaves
    // composition, for example when it scrolls out of a LazyColumn.
    var expanded by remember { mutableStateOf(false) }
    // Every clickable inside this provider sees GreenRippleTheme as the ripple theme.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // The same interaction source is given to the row's clickable and to the letter badge
        // Card, so a press on either is reported through one source and both react to it together.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = LocalIndication.current,
                    onClick = openInNewTab
                ),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The Row is aligned to the start, while the Box places its other children at
            // CenterEnd, so the remove button sits over the right end of this full-width row; the
            // end padding on the texts leaves room for it.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(
                        start = dimensionResource(R.dimen.history_padding),
                        top = dimensionResource(R.dimen.history_padding),
                        bottom = dimensionResource(R.dimen.history_padding)
                    )
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Card(
                    shape = CircleShape,
                    elevation = dimensionResource(id = R.dimen.no_elevation_card),
                    interactionSource = interactionSource,
                    onClick = openInNewTab
                ) {
                    // First letter of the page title as the entry's icon
                    // (ZoneHistory's fields are nullable; the history query gives the url for a
                    // missing title, and zone_history's url is never null.)
                    Text(
                        modifier = Modifier.padding(dimensionResource(R.dimen.zone_history_padding_small)),
                        text = zoneHistory.title!!.take(1).uppercase(Locale.ROOT),
                        style = zoneHistoryType.body1
                    )
                }
                // The context is read here because the description uses getString with format
                // arguments.
                val context = LocalContext.current
                Column(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.zone_history_padding_small))
                ) {
                    Text(
                        text = zoneHistory.title!!,
                        modifier = Modifier.padding(
                            end = dimensionResource(R.dimen.zone_history_widget_text_padding_end)
                        ),
                        color = ASBTheme.colors.onBackground,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = zoneHistoryType.body1
                    )
                    // The url is cut to at most 80 characters by StringUtils.abbreviate, which
                    // ends a shortened string with an ellipsis, so a 100-character url becomes its
                    // first 77 characters plus "...". The last-access time is formatted by
                    // TentaUtils.DF_LASTACCESS before both values fill history_item_desc.
                    Text(
                        text = context.getString(
                            R.string.history_item_desc,
                            StringUtils.abbreviate(zoneHistory.url, 80),
                            TentaUtils.DF_LASTACCESS.format(zoneHistory.lastAccessTime)
                        ),
                        modifier = Modifier.padding(
                            end = dimensionResource(R.dimen.zone_history_widget_text_padding_end)
                        ),
                        color = ASBTheme.colors.onBackground,
                        style = zoneHistoryType.body2,
                    )
                }
            }
            // The remove button and its menu exist only for entries that are not synced. The
            // button only opens the menu: open in a new tab, or remove the entry's site.
            if (!synced) {
                // This Card is drawn after the Row, so inside the CenterEnd-aligned Box it lies on
                // top of the row's right end.
                Card(
                    modifier = Modifier.padding(dimensionResource(R.dimen.zone_history_padding_small)),
                    shape = CircleShape,
                    elevation = dimensionResource(id = R.dimen.no_elevation_card),
                    onClick = { expanded = true }
                ) {
                    Image(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.zone_history_button_size)),
                        contentDescription = "",
                        painter = painterResource(R.drawable.ic_remove),
                        contentScale = ContentScale.Inside,
                    )
                }
                // Wrapping the menu in its own Box child places it at the right edge through the
                // CenterEnd alignment, so the popup opens from there.
                Row(
                    modifier = Modifier.padding(dimensionResource(R.dimen.zone_history_padding_small)),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping outside the menu only closes it; no action runs.
                    DropdownMenu(
                        expanded = expanded,
                        modifier = Modifier.background(ASBTheme.colors.surface),
                        onDismissRequest = { expanded = false }
                    ) {
                        // Each menu item closes the menu before it calls its action, so the menu
                        // is already closed when the action takes effect.
                        DropdownMenuItem(onClick = {
                            expanded = false
                            openInNewTab()
                        }) {
                            Icon(
                                imageVector = Icons.Default.Add,
                                contentDescription = null
                            )
                        }
                        DropdownMenuItem(onClick = {
                            expanded = false
                            nukeSite()
                        }) {
                            Icon(
                                imageVector = Icons.Default.Delete,
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds the whole history screen: a toolbar whose content depends on searchMode, and a body that
 * lists zoneHistoryList either in full or filtered through SortedHistoryLazyColumn. The view is
 * used only to reach the input method manager and the window token when search is closed. The
 * callbacks are wrapped into closures that capture each ZoneHistory before they reach HistoryItem.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun HistoryScreen(
    view: View,
    zoneViewModel: ZoneViewModel,
    synced: Boolean = false,
    nukeSite: (ZoneHistory) -> Unit,
    openInNewTab: (ZoneHistory) -> Unit,
    deleteAll: () -> Unit
) {

    // Holds the toolbar's collapse state for the scaffold across recompositions.
    val collapsingToolbarScaffoldState = rememberCollapsingToolbarScaffoldState()
    val searchMode = rememberSaveable { mutableStateOf(false) }
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // The query is kept as a TextFieldValue saved with its Saver, so its text, selection and
    // cursor survive configuration changes together with searchMode.
    val textState = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    // The TextField in the toolbar and the LaunchedEffect in the body share this requester, and
    // the effect asks for focus once the field is shown.
    val focusRequester = remember { FocusRequester() }

    // The list can be null, and in that case both list branches show nothing.
    val zoneHistoryList by zoneViewModel.historyStateFlow.collectAsStateLifecycleAware()

    // Providing null for LocalElevationOverlay turns off Material's elevation overlay for
    // everything below, so elevated surfaces keep their plain colour in a dark theme.
    CompositionLocalProvider(LocalElevationOverlay provides null) {
        CollapsingToolbarScaffold(
            modifier = Modifier
                .fillMaxSize(),
            state = collapsingToolbarScaffoldState,
            scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
            toolbar = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.expanded_tool_bar_height))
                        .background(ASBTheme.colors.primary)
                        .padding(horizontal = dimensionResource(R.dimen.history_top_bar_padding_start)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // In search mode the toolbar shows the text field and a close icon. Otherwise
                    // it shows the title, the search icon and, for history that is not synced, the
                    // delete-all button.
                    if (searchMode.value) {
                        TextField(
                            modifier = Modifier
                                .weight(1f)
                                .focusRequester(focusRequester),
                            value = textState.value,
                            onValueChange = { textState.value = it },
                            singleLine = true
                        )
                        Icon(
                            modifier = Modifier.clickable {
                                // Leaving search resets the query to an empty TextFieldValue, so
                                // reopening search starts blank.
                                searchMode.value = false
                                textState.value = TextFieldValue()
                                // Hide the soft keyboard when leaving search mode
                                val inputMethodManager =
                                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                                // Because of the as? cast and the ?. call, nothing is hidden and
                                // nothing throws when the service is not an InputMethodManager.
                                inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
                                // scrollToItem suspends, so it runs in the remembered coroutine
                                // scope. runCatching absorbs any exception it throws, including
                                // cancellation.
                                coroutineScope.launch {
                                    runCatching {
                                        lazyListState.scrollToItem(0, 0)
                                    }
                                }
                            },
                            imageVector = Icons.Default.Close,
                            contentDescription = null,
                            tint = ASBTheme.colors.onPrimary
                        )
                    } else {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Center
                        ) {
                            Text(
                                text = stringResource(R.string.history_screen_title),
                                color = ASBTheme.colors.onPrimary,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            // The subtitle appears only for synced history.
                            if (synced) {
                                Text(
                                    text = stringResource(R.string.volatile_history_subtitle),
                                    color = ASBTheme.colors.onPrimary,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                        Icon(
                            modifier = Modifier.clickable { searchMode.value = true },
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            tint = ASBTheme.colors.onPrimary
                        )
                        // The delete-all button is shown only for history that is not synced, the
                        // same condition that controls the per-entry menu.
                        if (!synced) {
                            Image(
                                modifier = Modifier
                                    .padding(start = dimensionResource(R.dimen.common_padding_default))
                                    .clickable { deleteAll() },
                                contentDescription = "",
                                painter = painterResource(R.drawable.ic_remove),
                            )
                        }
                    }
                }
            },
        ) {
            // While searching, the filtered column replaces the full list. The LaunchedEffect
            // keyed on Unit runs once each time this branch enters composition, and it focuses the
            // field that the toolbar has just shown.
            if (searchMode.value) {
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
                SortedHistoryLazyColumn(
                    searchText = textState.value,
                    list = zoneHistoryList,
                    openInNewTab = openInNewTab,
                    nukeSite = nukeSite,
                    synced = synced
                )
            } else {
                // Outside search, every entry is listed by index without keys and is padded on all
                // sides, unlike the search results, which are keyed by url and have no padding.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    // While the list is still null, the column stays empty.
                    zoneHistoryList?.let {
                        items(
                            count = it.size,
                        ) { index ->
                            val zoneHistory = it[index]
                            HistoryItem(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        horizontal = dimensionResource(R.dimen.common_padding_default),
                                        vertical = dimensionResource(R.dimen.common_padding_small)
                                    ),
                                zoneHistory = zoneHistory,
                                openInNewTab = { openInNewTab(zoneHistory) },
                                nukeSite = { nukeSite(zoneHistory) },
                                synced = synced
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lists the entries whose lowercased title or url contains the lowercased query. An empty query
 * matches every entry, since every string contains the empty string.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun SortedHistoryLazyColumn(
    searchText: TextFieldValue,
    list: List<ZoneHistory>?,
    openInNewTab: (ZoneHistory) -> Unit,
    nukeSite: (ZoneHistory) -> Unit,
    synced: Boolean
) {
    // Both the query and the fields below are lowercased with Locale.ROOT, so matching ignores
    // case the same way under every device locale. For example, the query "News" and a title
    // "Daily NEWS" become "news" and "daily news", and the title matches.
    val query = searchText.text.lowercase(Locale.ROOT)
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
    ) {
        if (list != null) {
            // Every entry, whether it matches or not, gets a slot keyed by its url, and
            // non-matching slots emit nothing. LazyColumn rejects duplicate keys, so each url must
            // appear only once in the list.
            items(
                items = list,
                key = { it.url!! }
            ) { zoneHistory ->
                // Only entries whose title or address contain the query are shown
                if (zoneHistory.title!!.lowercase(Locale.ROOT).contains(query)
                    || zoneHistory.url!!.lowercase(Locale.ROOT).contains(query)
                ) {
                    HistoryItem(
                        modifier = Modifier.fillMaxWidth(),
                        zoneHistory = zoneHistory,
                        openInNewTab = { openInNewTab(zoneHistory) },
                        nukeSite = { nukeSite(zoneHistory) },
                        synced = synced
                    )
                }
            }
        }
    }
}
