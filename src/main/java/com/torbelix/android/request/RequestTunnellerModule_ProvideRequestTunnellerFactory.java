/*
 * Supplies a RequestTunneller by delegating to RequestTunnellerModule.INSTANCE. The factory takes
 * no dependencies and holds no state, so create() hands out one shared instance, and get() calls
 * the module again on each use.
 */
package com.torbelix.android.request;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RequestTunnellerModule_ProvideRequestTunnellerFactory implements Factory<RequestTunneller> {
  @Override
  public RequestTunneller get() {
    return provideRequestTunneller();
  }

  public static RequestTunnellerModule_ProvideRequestTunnellerFactory create() {
    return RequestTunnellerFactoryHolder.instance;
  }

  public static RequestTunneller provideRequestTunneller() {
    return Preconditions.checkNotNullFromProvides(RequestTunnellerModule.INSTANCE.provideRequestTunneller());
  }

  /**
   * The JVM initializes this holder only when create() first touches it, giving a lazily built
   * single instance without explicit locking.
   */
  public static final class RequestTunnellerFactoryHolder {
    public static final RequestTunnellerModule_ProvideRequestTunnellerFactory instance = new RequestTunnellerModule_ProvideRequestTunnellerFactory();
  }
}
