package com.torbelix.android.widgets

import android.appwidget.AppWidgetProvider
import android.graphics.Bitmap
import com.torbelix.android.feature.BrowserFeature
import com.torbelix.android.repo.main.entities.BlogNewsView
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.vpn.Location
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * The interface of the Widget Manager.
 */
@Singleton
interface AppWidgetManager : BrowserFeature {

    /**
     * Supply the description of this feature as Android string resource id.
     */
    val descriptionRes: Int

    /**
     * Propagate any updates to all Widgets currently present on the system.
     */
    fun updateWidgets()

    /**
     * Get the widget provider class to be used when placing it to an app screen.
     *
     * @param appWidgetType the requested [AppWidgetType]
     *
     * @return the related provider class
     */
    fun getWidgetProvider(appWidgetType: AppWidgetType): Class<out AppWidgetProvider>?

    /**
     * Checks whether the onboarding dialog must be shown or not.
     */
    fun shouldShowOnBoarding(): Boolean

    /**
     * Checks whether the connected user has a paid subscription or not.
     */
    fun isPro(): Boolean

    /**
     * Refresh the VPN status integrated wherever needed (widgets, etc).
     *
     * @param source the caller
     */
    fun refreshVpn(source: String? = null)

    /**
     * Start VPN (based on the [state] parameter)
     */
    fun setVpn(state: Boolean): Boolean

    /**
     * Supply with VPN/Network states
     */
    fun isVpnStateConnected(): Boolean
    /**
     * These status queries have no default bodies. AppWidgetModule binds AppWidgetManagerEmpty, so
     * each of them returns false at runtime.
     */
    fun isNetworkConnected(): Boolean
    fun isVpnOn(): Boolean
    fun customModeAvailable(): Boolean
    /**
     * Although named like a getter, this returns only a Boolean, so callers get a yes or no answer
     * and no permission request object.
     */
    fun getVpnPermission(): Boolean

    /**
     * Loads the cached blog news.
     */
    fun getAllCachedBlogNews(): Flow<List<BlogNewsView?>?>

    /**
     * Register about to be shown or updated at least once any of the
     * available Widgets of all types.
     */
    fun registerWidgets()

    /**
     * Supply the VPN implementation availability
     */
    fun browserVpnFeatureAvailable(): Boolean

    /**
     * Supply/load the Browser VPN implementation status
     */
    fun isBrowserVpnOn(): Boolean

    /**
     * Supply Zone model by ID
     */
    fun getZoneModel(id: Long): ZoneModel?

    /**
     * Supply/load the Browser VPN implementation Location
     */
    fun getBrowserVpnLocation(): Location?

    /**
     * Supply the voice search deep link
     */
    fun getVoiceDeepLink(): Int

    /**
     * Load/provide favorite sites data
     */
    fun getSpeedDials(): List<SpeedDial>

    /**
     * Generate/provide favicon graphics
     */
    fun getGeneratedFavicon(
        iconChar: String,
        inverted: Boolean,
        size: Int
    ): Bitmap?

    /**
     * Load/provide the DW location
     */
    fun loadDWLocation(): Flow<Location?>

    /**
     * Notify the caller once the repositories are ready.
     */
    fun onReposReady(callback: () -> Unit)
}
