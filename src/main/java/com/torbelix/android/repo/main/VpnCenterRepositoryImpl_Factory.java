/*
 * Constructs VpnCenterRepositoryImpl from an application context, a DAO, a preference repository,
 * the VPN feature manager, a default DNS id and an I/O dispatcher. The qualifier metadata ties the
 * context, the Long id and the dispatcher to their qualified bindings, so changing one of those
 * bindings changes what each new repository receives. get() resolves all six providers on each
 * call and forwards them to newInstance, which calls the constructor directly.
 */
package com.torbelix.android.repo.main;

import android.content.Context;

import com.torbelix.android.repo.main.dao.VpnCenterDao;
import com.torbelix.android.repo.props.PrefPropsRepository;
import com.torbelix.android.vpn.VpnFeatureManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The singleton scope is metadata only, so this factory itself builds a new repository on every
 * get() call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.torbelix.android.repo.main.DefaultDnsId",
    "com.torbelix.android.repo.IoDispatcher"
})
@DaggerGenerated
public final class VpnCenterRepositoryImpl_Factory implements Factory<VpnCenterRepositoryImpl> {
  public final Provider<Context> contextProvider;

  public final Provider<VpnCenterDao> vpnCenterDaoProvider;

  public final Provider<PrefPropsRepository> prefPropsRepositoryProvider;

  public final Provider<VpnFeatureManager> vpnFeatureManagerProvider;

  // The id is boxed here but passed as a primitive long to newInstance, so a provider that returns
  // null fails with a NullPointerException during unboxing in get().
  public final Provider<Long> defaultDnsIdProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public VpnCenterRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<VpnCenterDao> vpnCenterDaoProvider,
      Provider<PrefPropsRepository> prefPropsRepositoryProvider,
      Provider<VpnFeatureManager> vpnFeatureManagerProvider, Provider<Long> defaultDnsIdProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.vpnCenterDaoProvider = vpnCenterDaoProvider;
    this.prefPropsRepositoryProvider = prefPropsRepositoryProvider;
    this.vpnFeatureManagerProvider = vpnFeatureManagerProvider;
    this.defaultDnsIdProvider = defaultDnsIdProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public VpnCenterRepositoryImpl get() {
    // Providers are resolved left to right: the context comes first and the dispatcher last.
    return newInstance(contextProvider.get(), vpnCenterDaoProvider.get(), prefPropsRepositoryProvider.get(), vpnFeatureManagerProvider.get(), defaultDnsIdProvider.get(), ioDispatcherProvider.get());
  }

  public static VpnCenterRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<VpnCenterDao> vpnCenterDaoProvider,
      Provider<PrefPropsRepository> prefPropsRepositoryProvider,
      Provider<VpnFeatureManager> vpnFeatureManagerProvider, Provider<Long> defaultDnsIdProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new VpnCenterRepositoryImpl_Factory(contextProvider, vpnCenterDaoProvider, prefPropsRepositoryProvider, vpnFeatureManagerProvider, defaultDnsIdProvider, ioDispatcherProvider);
  }

  public static VpnCenterRepositoryImpl newInstance(Context context, VpnCenterDao vpnCenterDao,
      PrefPropsRepository prefPropsRepository, VpnFeatureManager vpnFeatureManager,
      long defaultDnsId, CoroutineDispatcher ioDispatcher) {
    return new VpnCenterRepositoryImpl(context, vpnCenterDao, prefPropsRepository, vpnFeatureManager, defaultDnsId, ioDispatcher);
  }
}
