/*
 * A Hilt module that supplies the app-wide WidgetInjectionUtils. It implements the interface with
 * an object that forwards each call to injected repositories, the VPN feature manager, or static
 * managers and services. Widget code can therefore reach repositories, VPN state, onboarding and
 * client status through one interface without depending on those classes directly. The application
 * context is captured once and passed to the calls that need a Context.
 */
package com.torbelix.android.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.work.ListenableWorker
import com.torbelix.android.client.model.retrieveClientManager
import com.torbelix.android.feature.CustomModeManager
import com.torbelix.android.logic.OnboardinManager
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.mimic.MimicVpnService
import com.torbelix.android.mimic.SimpleVPNState
import com.torbelix.android.mimic.VpnState
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.BlogNewsRepository
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.main.ZoneRepository
import com.torbelix.android.repo.main.entities.BlogNewsView
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.speeddial.main.data.repository.CardsRepository
import com.torbelix.android.utils.bitmap.FaviconUtils
import com.torbelix.android.vpn.Location
import com.torbelix.android.vpn.VpnFeatureManager
import com.torbelix.android.widgets.utils.WidgetInjectionUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.Flow
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class WidgetModule {

    @Singleton
    @Provides
    fun provideWidgetInjectionUtils(
        @ApplicationContext context: Context,
        blogNewsRepository: BlogNewsRepository,
        cardsRepository: CardsRepository,
        mimicVpnRepository: MimicVpnRepository,
        vpnCenterRepository: VpnCenterRepositoryImpl,
        zoneRepository: ZoneRepository,
        vpnFeatureManager: VpnFeatureManager
    ): WidgetInjectionUtils =
        object : WidgetInjectionUtils {
            override fun blogNewsRepoGetAllCached(): Flow<List<BlogNewsView>> =
                blogNewsRepository.getAllCached()

            override fun browserVpnFeatureAvailable(): Boolean =
                vpnFeatureManager.browserVpnManager.available

            override fun cardsRepoGetSpeedDials(): List<SpeedDial> = cardsRepository.getSpeedDials()

            override fun customModeManagerAvailable(): Boolean = CustomModeManager.available

            override suspend fun fetchBlogNews(): ListenableWorker.Result = blogNewsRepository.fetchBlogNews()

            // Expects browserVpnLocationId to be set; if it is null, the !! throws a
            // NullPointerException instead of returning null.
            override fun getBrowserVpnLocation(): Location? = with(vpnCenterRepository) {
                getLocation(browserVpnLocationId!!)
            }

            // Converts the service's current VpnState, which may be null, into a simple state
            // through the companion, and returns that state's description string resource.
            override fun getDescriptionRes(): Int {
                val companion = SimpleVPNState.StateCompanion
                val state = MimicVpnService.state.value as VpnState?
                return companion.forState(companion.fromVpnState(state)).descriptionRes
            }

            override fun getGeneratedFavicon(iconChar: String, inverted: Boolean, size: Int): Bitmap =
                FaviconUtils.getGenerated(context, iconChar, inverted, size)

            override fun getVpnPermission(): Boolean = mimicVpnRepository.getVpnPermission(context)

            override fun getZoneModel(id: Long): ZoneModel? = zoneRepository.getZoneModel(id)

            override fun isBrowserVpnOn(): Boolean = vpnFeatureManager.browserVpnManager.state.isOn

            override fun isConnected(): Boolean = NetworkInfoVM.isConnected

            override fun isPro(): Boolean = retrieveClientManager().client.isPro

            override fun isVpnOn(): Boolean = mimicVpnRepository.isVpnOn(context)

            // Returns false when the service has no state yet.
            override fun isVpnStateConnected(): Boolean =
                (MimicVpnService.state.value as VpnState?)?.isConnected() ?: false

            // The repository's flow is cast to Flow<Location> without checking its element type,
            // so a wrong element type would only fail when a collector reads an element.
            @Suppress("UNCHECKED_CAST")
            override fun loadDWLocation(): Flow<Location> = vpnCenterRepository.loadDWLocation() as Flow<Location>

            // Passes the callback to AppVM, which decides when it runs.
            override fun onReposReady(callback: () -> Unit) = AppVM.onReposReady(callback)

            override fun refreshVpn(source: String?) = MimicVpnService.refreshVpn(context, source)

            // Forwards the requested on/off state to the VPN service with the application context
            // and returns the service's Boolean result.
            override fun setVpn(state: Boolean): Boolean = MimicVpnService.setVpnOn(context, state)

            override fun shouldShowOnboarding(): Boolean = OnboardinManager.shouldShow(context)
        }

}
