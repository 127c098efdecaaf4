/*
 * Builds the statistics repository once for the whole app from the four statistics DAOs and the
 * preferences DAO, and exposes that instance through a Hilt entry point. Injected classes receive
 * it from the provider below. Code that Hilt cannot inject reaches the same singleton through the
 * Context extension, which resolves the entry point from the application context.
 */
package com.torbelix.android.privacystatistics

import android.content.Context
import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsDao
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsDao
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsDao
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsDao
import com.torbelix.android.repo.props.dao.PrefPropsDao
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PrivacyStatisticsRepositoryModule {

  /**
   * Hilt supplies every DAO parameter, so each one needs its own binding elsewhere in the
   * singleton component.
   */
  @Provides
  @Singleton
  fun providePrivacyStatisticsRepository(
    adBlockDao: AdBlockStatisticsDao,
    webShieldDao: WebShieldStatisticsDao,
    vpnDataDao: VpnDataStatisticsDao,
    realIpStatisticsDao: RealIpStatisticsDao,
    prefPropsDao: PrefPropsDao,
  ): PrivacyStatisticsRepository {
    // The arguments are passed by position, so their order must match the repository constructor.
    return PrivacyStatisticsRepository(
      adBlockDao,
      webShieldDao,
      vpnDataDao,
      realIpStatisticsDao,
      prefPropsDao
    )
  }

  @InstallIn(SingletonComponent::class)
  @EntryPoint
  interface PrivacyStatisticsEntryPoint {
    fun privacyStatisticsRepository(): PrivacyStatisticsRepository
  }
}

/** The singleton repository, for code that Hilt cannot inject. */
fun Context.retrievePrivacyStatisticsRepository(): PrivacyStatisticsRepository =
  EntryPointAccessors.fromApplication(
    applicationContext,
    PrivacyStatisticsRepositoryModule.PrivacyStatisticsEntryPoint::class.java
  ).privacyStatisticsRepository()
