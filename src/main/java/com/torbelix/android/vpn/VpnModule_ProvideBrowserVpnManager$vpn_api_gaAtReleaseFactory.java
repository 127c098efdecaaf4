/*
 * Supplies the BrowserVpnManager binding by calling the module object's provider method, which
 * takes no dependencies, and raises an exception if it returns null.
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
public final class VpnModule_ProvideBrowserVpnManager$vpn_api_gaAtReleaseFactory implements Factory<BrowserVpnManager> {
  @Override
  public BrowserVpnManager get() {
    return provideBrowserVpnManager$vpn_api_gaAtRelease();
  }

  /**
   * Returns one shared factory, created when InstanceHolder is first touched, since the factory
   * holds no state.
   */
  public static VpnModule_ProvideBrowserVpnManager$vpn_api_gaAtReleaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call asks the module anew, and any singleton caching is left to the component.
   */
  public static BrowserVpnManager provideBrowserVpnManager$vpn_api_gaAtRelease() {
    return Preconditions.checkNotNullFromProvides(VpnModule.INSTANCE.provideBrowserVpnManager$vpn_api_gaAtRelease());
  }

  public static final class InstanceHolder {
    public static final VpnModule_ProvideBrowserVpnManager$vpn_api_gaAtReleaseFactory INSTANCE = new VpnModule_ProvideBrowserVpnManager$vpn_api_gaAtReleaseFactory();
  }
}
