/*
 * Builds AdvancedSettingsViewModel instances from providers of a PrefPropsRepository, an
 * AnalyticsManager and a MetaFsManager. create stores the three providers in a new factory. Each
 * get reads all three providers afresh and hands the values to newInstance, which calls the
 * constructor. No SavedStateHandle is involved, unlike the password manager factory.
 */
package com.torbelix.android.fragments.main.settings;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.metafs.data.MetaFsManager;
import com.torbelix.android.repo.props.PrefPropsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AdvancedSettingsViewModel_Factory implements Factory<AdvancedSettingsViewModel> {
  // The fields hold providers rather than values, so dependency lookup happens on each get and not
  // when the factory is built.
  public final Provider<PrefPropsRepository> prefPropsRepositoryProvider;

  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public final Provider<MetaFsManager> metaFsManagerProvider;

  public AdvancedSettingsViewModel_Factory(
      Provider<PrefPropsRepository> prefPropsRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<MetaFsManager> metaFsManagerProvider) {
    this.prefPropsRepositoryProvider = prefPropsRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.metaFsManagerProvider = metaFsManagerProvider;
  }

  @Override
  public AdvancedSettingsViewModel get() {
    // The argument order must follow the AdvancedSettingsViewModel constructor: preferences
    // repository, then analytics manager, then MetaFsManager.
    return newInstance(prefPropsRepositoryProvider.get(), analyticsManagerProvider.get(), metaFsManagerProvider.get());
  }

  public static AdvancedSettingsViewModel_Factory create(
      Provider<PrefPropsRepository> prefPropsRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<MetaFsManager> metaFsManagerProvider) {
    return new AdvancedSettingsViewModel_Factory(prefPropsRepositoryProvider, analyticsManagerProvider, metaFsManagerProvider);
  }

  // This can be used without a factory instance when all three dependencies are already resolved.
  public static AdvancedSettingsViewModel newInstance(PrefPropsRepository prefPropsRepository,
      AnalyticsManager analyticsManager, MetaFsManager metaFsManager) {
    return new AdvancedSettingsViewModel(prefPropsRepository, analyticsManager, metaFsManager);
  }
}
