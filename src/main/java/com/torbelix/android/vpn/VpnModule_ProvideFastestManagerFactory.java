/*
 * Supplies the FastestManager binding from the module object's provider method, which takes no
 * dependencies, and raises an exception on null.
 */
package com.torbelix.android.vpn;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class VpnModule_ProvideFastestManagerFactory implements Factory<FastestManager> {
  @Override
  public FastestManager get() {
    return provideFastestManager();
  }

  /**
   * Returns one shared, stateless factory, created when InstanceHolder is first touched.
   */
  public static VpnModule_ProvideFastestManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call asks the module anew, and singleton caching is left to the component.
   */
  public static FastestManager provideFastestManager() {
    return Preconditions.checkNotNullFromProvides(VpnModule.INSTANCE.provideFastestManager());
  }

  public static final class InstanceHolder {
    public static final VpnModule_ProvideFastestManagerFactory INSTANCE = new VpnModule_ProvideFastestManagerFactory();
  }
}
