/*
 * Supplies the String key returned by PasswordManagerViewModel_HiltModules.KeyModule.provide to
 * the set marked by the HiltViewModelMap.KeySet qualifier. The factory holds no state, so create
 * hands back one shared instance from InstanceHolder, and get just delegates to provide.
 */
package com.torbelix.android.fragments.main.passwordmanager;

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
public final class PasswordManagerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PasswordManagerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // key.
    return Preconditions.checkNotNullFromProvides(PasswordManagerViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final PasswordManagerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PasswordManagerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
