/*
 * Fills the widgets list with up to four sections, each made of three items in a fixed order:
 * header, preview, add button. AppWidgetsLazyContent decides which sections appear from
 * AppWidgetType flags and the dw_vpn switch. It passes each section's name to the three item
 * functions, which pick the composable by matching that name. The click handler, widget manager
 * and theme flag reach only the add-button item.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType

internal class AppWidgetsLazyContent(
    private val dwVpnAvailable: Boolean,
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean
) : (LazyListScope) -> Unit {
  override fun invoke(lazyListScope: LazyListScope) = with(lazyListScope) {
    // The section guards are checked in turn, so the sections that are shown keep this order:
    // quick_search, dw_vpn, favorites, blog_news. With all four guards false, the list is empty.
    if (AppWidgetType.qsAvailable) {
      item { AppWidgetItemHeader("quick_search") }
      item { AppWidgetItemPreview("quick_search") }
      item {
        AppWidgetItemAddButton(
          "quick_search",
          onAddToHomePageClick,
          appWidgetManager,
          darkTheme
        )
      }
    }
    // dw_vpn needs both the caller's dwVpnAvailable and the type flag; if either is false, its
    // three items are dropped.
    if (dwVpnAvailable && AppWidgetType.dwAvailable) {
      item { AppWidgetItemHeader("dw_vpn") }
      item { AppWidgetItemPreview("dw_vpn") }
      item {
        AppWidgetItemAddButton(
          "dw_vpn",
          onAddToHomePageClick,
          appWidgetManager,
          darkTheme
        )
      }
    }
    if (AppWidgetType.favSitesAvailable) {
      item { AppWidgetItemHeader("favorites") }
      item { AppWidgetItemPreview("favorites") }
      item {
        AppWidgetItemAddButton(
          "favorites",
          onAddToHomePageClick,
          appWidgetManager,
          darkTheme
        )
      }
    }
    // Unlike the other sections, availability here comes from a call rather than a property.
    if (AppWidgetType.BlogNews.available()) {
      item { AppWidgetItemHeader("blog_news") }
      item { AppWidgetItemPreview("blog_news") }
      item {
        AppWidgetItemAddButton(
          "blog_news",
          onAddToHomePageClick,
          appWidgetManager,
          darkTheme
        )
      }
    }
  }
}

/*
 * The three items of one widget section in the list: its title, its description, and the row of
 * widget previews whose taps add a widget. The section's name is also its test tag.
 */

@Composable
internal fun LazyItemScope.AppWidgetItemHeader(section: String) {
    // Any name other than the first three falls to the blog news composable, so an unmatched name
    // such as blog_news gets the blog news title.
    when (section) {
        "quick_search" -> SearchInstallTitle(section).run { invoke() }
        "dw_vpn" -> DeviceWideTitle(section).run { invoke() }
        "favorites" -> AppWidgetsTitleItem(section).run { invoke() }
        else -> BlogNewsTitle(section).run { invoke() }
    }
}

@Composable
internal fun LazyItemScope.AppWidgetItemPreview(section: String) {
    when (section) {
        "quick_search" -> SearchInstallSubtitle(section).run { invoke() }
        "dw_vpn" -> DeviceWideSubtitle(section).run { invoke() }
        "favorites" -> AppWidgetsSubtitleItem(section).run { invoke() }
        else -> BlogNewsSubtitle(section).run { invoke() }
    }
}

@Composable
internal fun LazyItemScope.AppWidgetItemAddButton(
    section: String,
    onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    appWidgetManager: AppWidgetManager,
    darkTheme: Boolean
) {
    // Same name matching as the header and preview; only this item receives the click handler,
    // manager and theme.
    when (section) {
        "quick_search" -> QuickSearchWidgetsItem(section, onAddToHomePageClick, appWidgetManager, darkTheme).run { invoke() }
        "dw_vpn" -> DeviceWideWidgetsItem(section, onAddToHomePageClick, appWidgetManager, darkTheme).run { invoke() }
        "favorites" -> FavoriteSitesWidgetsItem(section, onAddToHomePageClick, appWidgetManager, darkTheme).run { invoke() }
        else -> BlogNewsItem(section, onAddToHomePageClick, appWidgetManager, darkTheme).run { invoke() }
    }
}
