/*
 * Supplies the String key from NotifiableViewModel_HiltModules.KeyModule.provide() for the
 * HiltViewModelMap key-set qualifier. Having no fields, the factory is shared: create() hands back
 * the holder's instance and get() forwards to provide().
 */
package com.torbelix.android.components.notifiable;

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
public final class NotifiableViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NotifiableViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NotifiableViewModel_HiltModules.KeyModule.provide());
  }

  // The nested holder class is initialized on first access, so the shared instance is created
  // lazily and only once.
  public static final class InstanceHolder {
    public static final NotifiableViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotifiableViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
