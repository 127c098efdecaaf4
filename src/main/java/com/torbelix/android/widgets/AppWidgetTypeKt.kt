@file:JvmName("AppWidgetTypeKt")

package com.torbelix.android.widgets

/**
 * Current active widgets.
 */
fun AppWidgetType.Companion.getAvailableWidgets(): List<AppWidgetType> = listOf(
    AppWidgetType.QuickSearchBar,
    AppWidgetType.QuickSearchBox,
    AppWidgetType.QuickSearchBoxNeutral,
    AppWidgetType.FavoriteSites,
    AppWidgetType.FavoriteSitesNeutral
)
