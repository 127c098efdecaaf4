/*
 * Supplies the string key under which AtViewModel is entered in Hilt's view-model key set, as the
 * qualifier metadata shows. create always returns the single InstanceHolder instance, and get and
 * provide both forward to the key module's provide method.
 */
package com.torbelix.android.fragments.main.antitrack;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AtViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AtViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module's provide returns null, so callers never receive a null key.
    return Preconditions.checkNotNullFromProvides(AtViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final AtViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AtViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
