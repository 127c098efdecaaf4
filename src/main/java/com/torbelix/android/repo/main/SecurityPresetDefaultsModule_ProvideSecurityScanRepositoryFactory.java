/*
 * Builds the SecurityScanRepository by taking six dependencies from their providers and handing
 * them to SecurityPresetDefaultsModule.INSTANCE. The constructor and create() only store the
 * providers, and nothing is resolved until get() runs. Each get() call asks every provider for a
 * value and passes the values to the static provideSecurityScanRepository, which rejects a null
 * result. Callers that already hold the six objects can call that static method directly and skip
 * the providers.
 */
package com.torbelix.android.repo.main;

import com.torbelix.android.adblock.AdBlockManager;
import com.torbelix.android.dns.DnsRepository;
import com.torbelix.android.pincode.PinManager;
import com.torbelix.android.repo.main.dao.SecurityScanDao;
import com.torbelix.android.repo.props.PrefPropsRepository;
import com.torbelix.android.securityscanner.SecurityScanRepository;
import com.torbelix.android.vpn.VpnFeatureManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The singleton scope is recorded as metadata only. This class keeps no cached instance, so each
 * get() returns whatever the module method returns, and single-instance behaviour depends on how
 * the caller wraps this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SecurityPresetDefaultsModule_ProvideSecurityScanRepositoryFactory implements Factory<SecurityScanRepository> {
  public final Provider<PrefPropsRepository> prefPropsRepositoryProvider;

  public final Provider<DnsRepository> dnsRepositoryProvider;

  public final Provider<SecurityScanDao> securityScanDaoProvider;

  public final Provider<VpnFeatureManager> vpnFeatureManagerProvider;

  public final Provider<AdBlockManager> adBlockManagerProvider;

  public final Provider<PinManager> pinManagerProvider;

  /**
   * Providers are stored without checks or calls, so a null provider shows up only later, as a
   * NullPointerException in get().
   */
  public SecurityPresetDefaultsModule_ProvideSecurityScanRepositoryFactory(
      Provider<PrefPropsRepository> prefPropsRepositoryProvider,
      Provider<DnsRepository> dnsRepositoryProvider,
      Provider<SecurityScanDao> securityScanDaoProvider,
      Provider<VpnFeatureManager> vpnFeatureManagerProvider,
      Provider<AdBlockManager> adBlockManagerProvider, Provider<PinManager> pinManagerProvider) {
    this.prefPropsRepositoryProvider = prefPropsRepositoryProvider;
    this.dnsRepositoryProvider = dnsRepositoryProvider;
    this.securityScanDaoProvider = securityScanDaoProvider;
    this.vpnFeatureManagerProvider = vpnFeatureManagerProvider;
    this.adBlockManagerProvider = adBlockManagerProvider;
    this.pinManagerProvider = pinManagerProvider;
  }

  @Override
  public SecurityScanRepository get() {
    // Arguments are resolved left to right, from the preference repository to the PIN manager. A
    // provider that throws stops the chain before the module method runs.
    return provideSecurityScanRepository(prefPropsRepositoryProvider.get(), dnsRepositoryProvider.get(), securityScanDaoProvider.get(), vpnFeatureManagerProvider.get(), adBlockManagerProvider.get(), pinManagerProvider.get());
  }

  public static SecurityPresetDefaultsModule_ProvideSecurityScanRepositoryFactory create(
      Provider<PrefPropsRepository> prefPropsRepositoryProvider,
      Provider<DnsRepository> dnsRepositoryProvider,
      Provider<SecurityScanDao> securityScanDaoProvider,
      Provider<VpnFeatureManager> vpnFeatureManagerProvider,
      Provider<AdBlockManager> adBlockManagerProvider, Provider<PinManager> pinManagerProvider) {
    return new SecurityPresetDefaultsModule_ProvideSecurityScanRepositoryFactory(prefPropsRepositoryProvider, dnsRepositoryProvider, securityScanDaoProvider, vpnFeatureManagerProvider, adBlockManagerProvider, pinManagerProvider);
  }

  public static SecurityScanRepository provideSecurityScanRepository(
      PrefPropsRepository prefPropsRepository, DnsRepository dnsRepository,
      SecurityScanDao securityScanDao, VpnFeatureManager vpnFeatureManager,
      AdBlockManager adBlockManager, PinManager pinManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(SecurityPresetDefaultsModule.INSTANCE.provideSecurityScanRepository(prefPropsRepository, dnsRepository, securityScanDao, vpnFeatureManager, adBlockManager, pinManager));
  }
}
