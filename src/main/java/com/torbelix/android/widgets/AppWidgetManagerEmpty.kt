/*
 * Implements AppWidgetManager as a no-op, so the widget feature reports itself as unavailable and
 * unpaid. Every query answers false, null, 0, -1 or an empty result, and every action returns
 * without side effects, and no state is held.
 */
package com.torbelix.android.widgets

import android.appwidget.AppWidgetProvider
import android.graphics.Bitmap
import com.torbelix.android.repo.main.entities.BlogNewsView
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.vpn.Location
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AppWidgetManagerEmpty : AppWidgetManager {

    override val available = false
    override val paidFeature = false

    override val descriptionRes = 0

    override fun updateWidgets() {}

    override fun getWidgetProvider(appWidgetType: AppWidgetType): Class<out AppWidgetProvider>? = null

    override fun shouldShowOnBoarding() = false

    override fun isPro() = false

    override fun refreshVpn(source: String?) {}

    override fun isVpnStateConnected() = false

    override fun getVpnPermission() = false

    override fun isNetworkConnected() = false

    override fun isVpnOn() = false

    override fun setVpn(state: Boolean) = false

    /**
     * The flow builder has an empty body, so collectors complete without receiving any value, not
     * even an empty list.
     */
    override fun getAllCachedBlogNews() = flow<List<BlogNewsView?>?> { }

    override fun registerWidgets() {}

    override fun browserVpnFeatureAvailable() = false

    override fun isBrowserVpnOn() = false

    override fun getZoneModel(id: Long): ZoneModel? = null

    override fun getBrowserVpnLocation(): Location? = null

    override fun getVoiceDeepLink() = -1

    override fun getSpeedDials() = emptyList<SpeedDial>()

    override fun getGeneratedFavicon(
        iconChar: String,
        inverted: Boolean,
        size: Int
    ): Bitmap? = null

    /**
     * Like the blog news flow, this completes without emitting, so no Location, not even null,
     * reaches collectors.
     */
    override fun loadDWLocation(): Flow<Location?> = flow { }

    override fun customModeAvailable(): Boolean {
       return false
    }

    /**
     * The callback is never invoked, so code waiting on it does not continue.
     */
    override fun onReposReady(callback: () -> Unit) {
    }
}
