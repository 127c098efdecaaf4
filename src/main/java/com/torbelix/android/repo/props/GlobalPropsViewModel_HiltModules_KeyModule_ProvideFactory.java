/*
 * Supplies KeyModule's key string to Dagger. get and provide both go through KeyModule.provide and
 * reject a null result. create always returns the single instance held in InstanceHolder, because
 * the factory has no state.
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
public final class GlobalPropsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GlobalPropsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the provides method returns null, so a null key can never
    // enter the set.
    return Preconditions.checkNotNullFromProvides(GlobalPropsViewModel_HiltModules.KeyModule.provide());
  }

  // The holder class creates the shared instance the first time create touches it.
  public static final class InstanceHolder {
    public static final GlobalPropsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GlobalPropsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
