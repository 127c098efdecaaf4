/*
 * Supplies KeyModule's view-model name string for Hilt's key set, and the qualifier metadata ties
 * this factory to that set.
 */
package com.torbelix.android.webshield;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WebShieldViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Returns the single stateless instance held in InstanceHolder, created on first use.
   */
  public static WebShieldViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The module returns a constant, so every call yields the same key string and passes the null
   * check.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WebShieldViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final WebShieldViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebShieldViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
