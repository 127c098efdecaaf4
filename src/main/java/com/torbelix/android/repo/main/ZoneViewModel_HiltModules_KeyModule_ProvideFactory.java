/*
 * Supplies the string key that enters ZoneViewModel in the view model key set, taken from
 * ZoneViewModel_HiltModules.KeyModule.provide(). A null key throws a NullPointerException instead
 * of being returned.
 */
package com.torbelix.android.repo.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ZoneViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ZoneViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static, so the key can be obtained without a factory instance. get() simply delegates here.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ZoneViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final ZoneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ZoneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
