package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider
import androidx.compose.foundation.lazy.LazyListScope
import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType

/**
 * Builds the widget list as up to four sections in fixed order. Each section that is shown adds
 * exactly three items: header, preview, add button.
 */
private class AppWidgetsLazyContent(
    private val dwVpnAvailable: Boolean,
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean
) : (LazyListScope) -> Unit {
  override fun invoke(lazyListScope: LazyListScope) = with(lazyListScope) {
    // If every availability check fails, the list stays empty.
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
    // The VPN section needs both the caller's flag and the widget type's own availability. If
    // either is false, all three items are hidden.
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
