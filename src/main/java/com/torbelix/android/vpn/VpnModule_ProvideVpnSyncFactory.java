/*
 * Supplies the VpnSync binding from the module object's provider method, which takes no
 * dependencies, and raises an exception on null.
 */
package com.torbelix.android.vpn;

import com.torbelix.android.vpn.vpncenter.VpnSync;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class VpnModule_ProvideVpnSyncFactory implements Factory<VpnSync> {
  @Override
  public VpnSync get() {
    return provideVpnSync();
  }

  /**
   * Returns one shared, stateless factory, created when InstanceHolder is first touched.
   */
  public static VpnModule_ProvideVpnSyncFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call asks the module anew, and singleton caching is left to the component.
   */
  public static VpnSync provideVpnSync() {
    return Preconditions.checkNotNullFromProvides(VpnModule.INSTANCE.provideVpnSync());
  }

  public static final class InstanceHolder {
    public static final VpnModule_ProvideVpnSyncFactory INSTANCE = new VpnModule_ProvideVpnSyncFactory();
  }
}
