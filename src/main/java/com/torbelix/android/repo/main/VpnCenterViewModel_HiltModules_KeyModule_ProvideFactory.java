/*
 * Supplies the string key under which VpnCenterViewModel is entered in the view model key set. The
 * key is read from VpnCenterViewModel_HiltModules.KeyModule.provide(), and a null result throws a
 * NullPointerException.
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
public final class VpnCenterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * The factory holds no state, so every create() call returns the same lazily initialised
   * instance from InstanceHolder.
   */
  public static VpnCenterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VpnCenterViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final VpnCenterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VpnCenterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
