/*
 * Builds BrowserConnection objects for Dagger from two providers, a VpnFeatureManager and a
 * PrefPropsRepository. get() pulls a value from each provider on every call and passes both to
 * newInstance. The factory caches nothing, so each get() constructs a new BrowserConnection.
 */
package com.torbelix.android.logic.browser;

import com.torbelix.android.repo.props.PrefPropsRepository;
import com.torbelix.android.vpn.VpnFeatureManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BrowserConnection_Factory implements Factory<BrowserConnection> {
  public final Provider<VpnFeatureManager> vpnFeatureManagerProvider;

  public final Provider<PrefPropsRepository> prefPropsRepositoryProvider;

  public BrowserConnection_Factory(Provider<VpnFeatureManager> vpnFeatureManagerProvider,
      Provider<PrefPropsRepository> prefPropsRepositoryProvider) {
    this.vpnFeatureManagerProvider = vpnFeatureManagerProvider;
    this.prefPropsRepositoryProvider = prefPropsRepositoryProvider;
  }

  @Override
  public BrowserConnection get() {
    // Argument order must match the constructor: the VPN manager comes first and the repository
    // second.
    return newInstance(vpnFeatureManagerProvider.get(), prefPropsRepositoryProvider.get());
  }

  public static BrowserConnection_Factory create(
      Provider<VpnFeatureManager> vpnFeatureManagerProvider,
      Provider<PrefPropsRepository> prefPropsRepositoryProvider) {
    // create only stores the providers; neither provider is queried until get() runs.
    return new BrowserConnection_Factory(vpnFeatureManagerProvider, prefPropsRepositoryProvider);
  }

  public static BrowserConnection newInstance(VpnFeatureManager vpnFeatureManager,
      PrefPropsRepository prefPropsRepository) {
    return new BrowserConnection(vpnFeatureManager, prefPropsRepository);
  }
}
