/*
 * Supplies the String bound under the InstallationId qualifier by handing a GlobalPropsRepository
 * from the provider to BrowserSyncModule.INSTANCE and rejecting a null result.
 */
package com.torbelix.android.jobs;

import com.torbelix.android.repo.props.GlobalPropsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier keeps this String apart from any other String binding; without it the value could
 * not be told apart by type alone.
 */
@DaggerGenerated
@QualifierMetadata("com.torbelix.android.repo.main.InstallationId")
@ScopeMetadata("javax.inject.Singleton")
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrowserSyncModule_ProvideInstallationIdFactory implements Factory<String> {
  public final Provider<GlobalPropsRepository> globalPropsRepositoryProvider;

  public BrowserSyncModule_ProvideInstallationIdFactory(
      Provider<GlobalPropsRepository> globalPropsRepositoryProvider) {
    this.globalPropsRepositoryProvider = globalPropsRepositoryProvider;
  }

  @Override
  public String get() {
    return provideInstallationId(globalPropsRepositoryProvider.get());
  }

  public static BrowserSyncModule_ProvideInstallationIdFactory create(
      Provider<GlobalPropsRepository> globalPropsRepositoryProvider) {
    return new BrowserSyncModule_ProvideInstallationIdFactory(globalPropsRepositoryProvider);
  }

  public static String provideInstallationId(GlobalPropsRepository globalPropsRepository) {
    // A null from the module fails here with a NullPointerException, so an installation id that is
    // missing never reaches dependents as null.
    return Preconditions.checkNotNullFromProvides(BrowserSyncModule.INSTANCE.provideInstallationId(globalPropsRepository));
  }
}
