/*
 * Declares, in one interface, what widget code needs from the rest of the app: zone models, VPN
 * and browser-VPN state and control, blog news, speed dials, generated favicons, and onboarding
 * and pro status. Some members return values at once, some return Flows that emit over time, and
 * one must be called from a coroutine.
 */
package com.torbelix.android.widgets.utils

import android.graphics.Bitmap
import androidx.work.ListenableWorker
import com.torbelix.android.repo.main.entities.BlogNewsView
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.vpn.Location
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
interface WidgetInjectionUtils {
    fun getZoneModel(id: Long): ZoneModel?
    fun getDescriptionRes(): Int
    fun getVpnPermission(): Boolean
    /**
     * Takes the wanted VPN state and returns a Boolean whose meaning is left to the
     * implementation.
     */
    fun setVpn(state: Boolean): Boolean
    fun getBrowserVpnLocation(): Location?
    fun blogNewsRepoGetAllCached(): Flow<List<BlogNewsView>>
    fun onReposReady(callback: () -> Unit)
    fun loadDWLocation(): Flow<Location>
    fun refreshVpn(source: String?)
    fun getGeneratedFavicon(iconChar: String, inverted: Boolean, size: Int): Bitmap
    /**
     * Returns the speed dials directly, unlike the Flow-based members above.
     */
    fun cardsRepoGetSpeedDials(): List<SpeedDial>
    fun shouldShowOnboarding(): Boolean
    fun browserVpnFeatureAvailable(): Boolean
    fun customModeManagerAvailable(): Boolean
    fun isConnected(): Boolean
    fun isPro(): Boolean
    fun isBrowserVpnOn(): Boolean
    fun isVpnOn(): Boolean
    fun isVpnStateConnected(): Boolean
    /**
     * Suspending, so it must be called from a coroutine, and the WorkManager result it gives may
     * be null.
     */
    suspend fun fetchBlogNews(): ListenableWorker.Result?
}
