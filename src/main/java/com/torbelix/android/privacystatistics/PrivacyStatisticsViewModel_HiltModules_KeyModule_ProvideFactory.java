/*
 * Exposes the String returned by PrivacyStatisticsViewModel_HiltModules.KeyModule.provide(),
 * qualified as an entry of the HiltViewModelMap key set. The factory holds no state, so create()
 * returns one shared instance kept in InstanceHolder.
 */
package com.torbelix.android.privacystatistics;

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
public final class PrivacyStatisticsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PrivacyStatisticsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return PrivacyStatisticsViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws a NullPointerException if KeyModule.provide() returns null.
    return Preconditions.checkNotNullFromProvides(PrivacyStatisticsViewModel_HiltModules.KeyModule.provide());
  }

  // The JVM initializes this nested class only on first access, so INSTANCE is created lazily and
  // exactly once.
  public static final class InstanceHolder {
    public static final PrivacyStatisticsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrivacyStatisticsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
