/*
 * Supplies a DnsManager to Dagger: get() takes a DNS id and a DnsRepository from the two providers
 * and passes them to DnsModule.INSTANCE.provideDnsManager. The annotations record that the binding
 * is singleton-scoped and that the id comes from the DefaultDnsId qualifier.
 */
package com.torbelix.android.dns;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.torbelix.android.repo.main.DefaultDnsId")
@DaggerGenerated
public final class DnsModule_ProvideDnsManagerFactory implements Factory<DnsManager> {
  public final Provider<Long> dnsIdProvider;

  public final Provider<DnsRepository> dnsRepositoryProvider;

  public DnsModule_ProvideDnsManagerFactory(Provider<Long> dnsIdProvider,
      Provider<DnsRepository> dnsRepositoryProvider) {
    this.dnsIdProvider = dnsIdProvider;
    this.dnsRepositoryProvider = dnsRepositoryProvider;
  }

  @Override
  public DnsManager get() {
    return provideDnsManager(dnsIdProvider.get(), dnsRepositoryProvider.get());
  }

  public static DnsModule_ProvideDnsManagerFactory create(Provider<Long> dnsIdProvider,
      Provider<DnsRepository> dnsRepositoryProvider) {
    return new DnsModule_ProvideDnsManagerFactory(dnsIdProvider, dnsRepositoryProvider);
  }

  public static DnsManager provideDnsManager(long dnsId, DnsRepository dnsRepository) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null manager.
    return Preconditions.checkNotNullFromProvides(DnsModule.INSTANCE.provideDnsManager(dnsId, dnsRepository));
  }
}
