package com.torbelix.android.widgets

/**
 * Defines the existing [android.appwidget.AppWidgetProvider] classes
 * which will be utilized in the device Home Screen.
 */
enum class AppWidgetType {

    /**
     * Quick Search Bar Widget Provider.
     */
    QuickSearchBar,

    /**
     * Quick Search Box Widget Provider.
     */
    QuickSearchBox,
    /**
     * Neutral variants count toward qsAvailable and favSitesAvailable alongside their base types.
     */
    QuickSearchBoxNeutral,

    /**
     * Device-Wide Bar Widget Provider.
     */
    DeviceWideBar,

    /**
     * Device-Wide Box Widget Provider.
     */
    DeviceWideBox,

    /**
     * Favorite Sites Widget Provider.
     */
    FavoriteSites,
    FavoriteSitesNeutral,

    /**
     * Blog News Widget Provider.
     */
    BlogNews;

    /**
     * These values are computed once, when the companion initialises. Unlike available(), they do
     * not re-read getAvailableWidgets later.
     */
    companion object {

        /**
         * Whether any widget of the related category is available.
         */
        val qsAvailable = getAvailableWidgets().contains(QuickSearchBar) ||
                getAvailableWidgets().contains(QuickSearchBox) ||
                getAvailableWidgets().contains(QuickSearchBoxNeutral)
        /**
         * The current list contains neither DeviceWideBar nor DeviceWideBox, so this is false
         * while the other two flags are true.
         */
        val dwAvailable = getAvailableWidgets().contains(DeviceWideBar) ||
                getAvailableWidgets().contains(DeviceWideBox)
        val favSitesAvailable = getAvailableWidgets().contains(FavoriteSites) ||
                getAvailableWidgets().contains(FavoriteSitesNeutral)
    }

    /**
     * Supply information on if this widget type is on/off.
     */
    fun available(): Boolean = AppWidgetType.getAvailableWidgets().contains(this)
}
