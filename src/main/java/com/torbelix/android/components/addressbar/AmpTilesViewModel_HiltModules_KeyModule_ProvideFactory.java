/*
 * Hilt key-set factory that supplies the String key returned by
 * AmpTilesViewModel_HiltModules.KeyModule.provide() under the HiltViewModelMap key-set qualifier.
 * The factory has no state, so create() returns one shared instance and get() simply delegates to
 * provide().
 */
package com.torbelix.android.components.addressbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AmpTilesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AmpTilesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws instead of passing null on if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AmpTilesViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final AmpTilesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AmpTilesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
