/*
 * Supplies KeyModule's key string for PrefPropsViewModel to Dagger. get and provide both route
 * through KeyModule.provide and reject a null result. create always hands out the single stateless
 * instance held in InstanceHolder.
 */
package com.torbelix.android.repo.props;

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
public final class PrefPropsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PrefPropsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the provides method returns null, so a null key never
    // reaches the set.
    return Preconditions.checkNotNullFromProvides(PrefPropsViewModel_HiltModules.KeyModule.provide());
  }

  // The shared instance is created when create first touches this holder class.
  public static final class InstanceHolder {
    public static final PrefPropsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrefPropsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
