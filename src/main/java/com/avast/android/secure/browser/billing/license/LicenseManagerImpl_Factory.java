/*
 * Constructs LicenseManagerImpl directly for Dagger from the same three inputs as the
 * module-provided LicenseManager: a LegacyRepository, the application-qualified Context and the
 * main-qualified CoroutineDispatcher. get() resolves each provider on every call and hands the
 * values to newInstance, so each call yields a new object. The empty scope metadata means no
 * caching is asked for this type.
 */
package com.avast.android.secure.browser.billing.license;

import android.content.Context;

import com.torbelix.android.legacy.repo.LegacyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.torbelix.android.repo.MainDispatcher"
})
@DaggerGenerated
public final class LicenseManagerImpl_Factory implements Factory<LicenseManagerImpl> {
  public final Provider<LegacyRepository> repositoryProvider;

  public final Provider<Context> contextProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public LicenseManagerImpl_Factory(Provider<LegacyRepository> repositoryProvider,
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LicenseManagerImpl get() {
    return newInstance(repositoryProvider.get(), contextProvider.get(), dispatcherProvider.get());
  }

  public static LicenseManagerImpl_Factory create(Provider<LegacyRepository> repositoryProvider,
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LicenseManagerImpl_Factory(repositoryProvider, contextProvider, dispatcherProvider);
  }

  // Unlike the module-backed factories, this path makes no null check on its result; the
  // constructor receives whatever the three providers returned.
  public static LicenseManagerImpl newInstance(LegacyRepository repository, Context context,
      CoroutineDispatcher dispatcher) {
    return new LicenseManagerImpl(repository, context, dispatcher);
  }
}
