/*
 * Supplies PrivacyStatisticsRepository by delegating to providePrivacyStatisticsRepository on the
 * shared PrivacyStatisticsRepositoryModule object, rather than calling the repository constructor.
 * The five providers (ad block, web shield, VPN data, real IP and preference properties) are kept
 * from construction. get() resolves each one and passes them in a fixed order to the static
 * providePrivacyStatisticsRepository, which rejects a null result. create() is the static entry
 * point that wires the providers in.
 */
package com.torbelix.android.privacystatistics;

import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsDao;
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsDao;
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsDao;
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsDao;
import com.torbelix.android.repo.props.dao.PrefPropsDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrivacyStatisticsRepositoryModule_ProvidePrivacyStatisticsRepositoryFactory implements Factory<PrivacyStatisticsRepository> {
  public final Provider<AdBlockStatisticsDao> adBlockStatisticsDaoProvider;

  public final Provider<WebShieldStatisticsDao> webShieldStatisticsDaoProvider;

  public final Provider<VpnDataStatisticsDao> vpnDataStatisticsDaoProvider;

  public final Provider<RealIpStatisticsDao> realIpStatisticsDaoProvider;

  public final Provider<PrefPropsDao> prefPropsDaoProvider;

  // Stores the providers without calling them, so no DAO is obtained until get() runs.
  public PrivacyStatisticsRepositoryModule_ProvidePrivacyStatisticsRepositoryFactory(
      Provider<AdBlockStatisticsDao> adBlockStatisticsDaoProvider,
      Provider<WebShieldStatisticsDao> webShieldStatisticsDaoProvider,
      Provider<VpnDataStatisticsDao> vpnDataStatisticsDaoProvider,
      Provider<RealIpStatisticsDao> realIpStatisticsDaoProvider,
      Provider<PrefPropsDao> prefPropsDaoProvider) {
    this.adBlockStatisticsDaoProvider = adBlockStatisticsDaoProvider;
    this.webShieldStatisticsDaoProvider = webShieldStatisticsDaoProvider;
    this.vpnDataStatisticsDaoProvider = vpnDataStatisticsDaoProvider;
    this.realIpStatisticsDaoProvider = realIpStatisticsDaoProvider;
    this.prefPropsDaoProvider = prefPropsDaoProvider;
  }

  @Override
  public PrivacyStatisticsRepository get() {
    // Each call takes fresh values from all five providers and runs the module method again, so
    // this class does not reuse one repository across calls.
    return providePrivacyStatisticsRepository(adBlockStatisticsDaoProvider.get(), webShieldStatisticsDaoProvider.get(), vpnDataStatisticsDaoProvider.get(), realIpStatisticsDaoProvider.get(), prefPropsDaoProvider.get());
  }

  public static PrivacyStatisticsRepositoryModule_ProvidePrivacyStatisticsRepositoryFactory create(
      Provider<AdBlockStatisticsDao> adBlockStatisticsDaoProvider,
      Provider<WebShieldStatisticsDao> webShieldStatisticsDaoProvider,
      Provider<VpnDataStatisticsDao> vpnDataStatisticsDaoProvider,
      Provider<RealIpStatisticsDao> realIpStatisticsDaoProvider,
      Provider<PrefPropsDao> prefPropsDaoProvider) {
    return new PrivacyStatisticsRepositoryModule_ProvidePrivacyStatisticsRepositoryFactory(adBlockStatisticsDaoProvider, webShieldStatisticsDaoProvider, vpnDataStatisticsDaoProvider, realIpStatisticsDaoProvider, prefPropsDaoProvider);
  }

  public static PrivacyStatisticsRepository providePrivacyStatisticsRepository(
      AdBlockStatisticsDao adBlockStatisticsDao,
      WebShieldStatisticsDao webShieldStatisticsDao, VpnDataStatisticsDao vpnDataStatisticsDao,
      RealIpStatisticsDao realIpStatisticsDao, PrefPropsDao prefPropsDao) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // this path never hands out a null repository. INSTANCE is the module's single shared object,
    // so no module instance needs to be passed in.
    return Preconditions.checkNotNullFromProvides(PrivacyStatisticsRepositoryModule.INSTANCE.providePrivacyStatisticsRepository(adBlockStatisticsDao, webShieldStatisticsDao, vpnDataStatisticsDao, realIpStatisticsDao, prefPropsDao));
  }
}
