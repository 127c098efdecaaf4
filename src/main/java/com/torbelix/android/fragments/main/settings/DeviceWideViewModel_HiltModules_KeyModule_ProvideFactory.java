/*
 * Supplies the String key from DeviceWideViewModel_HiltModules.KeyModule.provide to the set
 * qualified by HiltViewModelMap.KeySet. It keeps no state, so create always returns the one
 * instance held by InstanceHolder, and get forwards to provide.
 */
package com.torbelix.android.fragments.main.settings;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceWideViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeviceWideViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws rather than returning null if the module produces no key.
    return Preconditions.checkNotNullFromProvides(DeviceWideViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final DeviceWideViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceWideViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
