/*
 * Constructs PrivacyStatisticsRepository directly through its constructor, using the same five DAO
 * providers as the module-based factory in this package. The providers are stored at construction,
 * and create() is the static way to build the factory. get() resolves all five providers and hands
 * them to newInstance. Unlike the module path, there is no null check on the result, because a
 * constructor call cannot yield null.
 */
package com.torbelix.android.privacystatistics;

import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsDao;
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsDao;
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsDao;
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsDao;
import com.torbelix.android.repo.props.dao.PrefPropsDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class PrivacyStatisticsRepository_Factory implements Factory<PrivacyStatisticsRepository> {
  public final Provider<AdBlockStatisticsDao> adBlockStatisticsDaoProvider;

  public final Provider<WebShieldStatisticsDao> webShieldStatisticsDaoProvider;

  public final Provider<VpnDataStatisticsDao> vpnDataStatisticsDaoProvider;

  public final Provider<RealIpStatisticsDao> realIpStatisticsDaoProvider;

  // Source of the preference-properties DAO, which is passed last to the repository constructor.
  public final Provider<PrefPropsDao> prefPropsDaoProvider;

  public PrivacyStatisticsRepository_Factory(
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
    // A new repository is built on every call, and each DAO provider is queried once per call in
    // constructor-parameter order.
    return newInstance(adBlockStatisticsDaoProvider.get(), webShieldStatisticsDaoProvider.get(), vpnDataStatisticsDaoProvider.get(), realIpStatisticsDaoProvider.get(), prefPropsDaoProvider.get());
  }

  public static PrivacyStatisticsRepository_Factory create(
      Provider<AdBlockStatisticsDao> adBlockStatisticsDaoProvider,
      Provider<WebShieldStatisticsDao> webShieldStatisticsDaoProvider,
      Provider<VpnDataStatisticsDao> vpnDataStatisticsDaoProvider,
      Provider<RealIpStatisticsDao> realIpStatisticsDaoProvider,
      Provider<PrefPropsDao> prefPropsDaoProvider) {
    return new PrivacyStatisticsRepository_Factory(adBlockStatisticsDaoProvider, webShieldStatisticsDaoProvider, vpnDataStatisticsDaoProvider, realIpStatisticsDaoProvider, prefPropsDaoProvider);
  }

  // Being static, this lets code that already holds the DAOs build a repository without a factory
  // instance. It does nothing beyond the constructor call.
  public static PrivacyStatisticsRepository newInstance(
      AdBlockStatisticsDao adBlockStatisticsDao, WebShieldStatisticsDao webShieldStatisticsDao,
      VpnDataStatisticsDao vpnDataStatisticsDao, RealIpStatisticsDao realIpStatisticsDao,
      PrefPropsDao prefPropsDao) {
    return new PrivacyStatisticsRepository(adBlockStatisticsDao, webShieldStatisticsDao, vpnDataStatisticsDao, realIpStatisticsDao, prefPropsDao);
  }
}
