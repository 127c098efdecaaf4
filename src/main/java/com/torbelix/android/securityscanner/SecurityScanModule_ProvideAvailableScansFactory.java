/*
 * Supplies AvailableScans by delegating to SecurityScanModule.INSTANCE. The factory has no fields,
 * so create() reuses one shared instance, and get() only forwards the module's result.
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
public final class SecurityScanModule_ProvideAvailableScansFactory implements Factory<AvailableScans> {
  @Override
  public AvailableScans get() {
    return provideAvailableScans();
  }

  public static SecurityScanModule_ProvideAvailableScansFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AvailableScans provideAvailableScans() {
    return Preconditions.checkNotNullFromProvides(SecurityScanModule.INSTANCE.provideAvailableScans());
  }

  /**
   * INSTANCE is created the first time create() touches this holder class, and the JVM makes class
   * initialization thread-safe.
   */
  public static final class InstanceHolder {
    public static final SecurityScanModule_ProvideAvailableScansFactory INSTANCE = new SecurityScanModule_ProvideAvailableScansFactory();
  }
}
