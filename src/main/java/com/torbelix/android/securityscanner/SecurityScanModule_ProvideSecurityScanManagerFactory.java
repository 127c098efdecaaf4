/*
 * Supplies the SecurityScanManager from SecurityScanModule.INSTANCE, the same module that provides
 * AvailableScans. get() forwards to the static provide method on every call, so without a caching
 * wrapper each call returns whatever the module produces then.
 */
package com.torbelix.android.securityscanner;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SecurityScanModule_ProvideSecurityScanManagerFactory implements Factory<SecurityScanManager> {
  @Override
  public SecurityScanManager get() {
    return provideSecurityScanManager();
  }

  public static SecurityScanModule_ProvideSecurityScanManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SecurityScanManager provideSecurityScanManager() {
    // A null from the module triggers NullPointerException rather than an injected null.
    return Preconditions.checkNotNullFromProvides(SecurityScanModule.INSTANCE.provideSecurityScanManager());
  }

  public static final class InstanceHolder {
    public static final SecurityScanModule_ProvideSecurityScanManagerFactory INSTANCE = new SecurityScanModule_ProvideSecurityScanManagerFactory();
  }
}
