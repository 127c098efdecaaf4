/*
 * Supplies a LicenseManager to Dagger by delegating to the
 * provideLicenseManager$billing_gaAtRelease method of the BillingModuleAT singleton, instead of
 * calling a constructor. get() resolves the repository, application context and coroutine
 * dispatcher providers in that order and passes them on. The static provide method checks the
 * module's result for null, so a null return fails at once and never reaches the graph. The
 * qualifier metadata ties the context and dispatcher to the qualified application context and
 * main-dispatcher bindings.
 */
package com.avast.android.secure.browser.billing;

import android.content.Context;

import com.avast.android.secure.browser.billing.license.LicenseManager;
import com.torbelix.android.legacy.repo.LegacyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.torbelix.android.repo.MainDispatcher"
})
@DaggerGenerated
public final class BillingModuleAT_ProvideLicenseManager$billing_gaAtReleaseFactory implements Factory<LicenseManager> {
  public final Provider<LegacyRepository> repositoryProvider;

  public final Provider<Context> contextProvider;

  // Bound under the main-dispatcher qualifier listed above, so an unqualified CoroutineDispatcher
  // binding elsewhere in the graph is not what arrives here.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public BillingModuleAT_ProvideLicenseManager$billing_gaAtReleaseFactory(
      Provider<LegacyRepository> repositoryProvider, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LicenseManager get() {
    return provideLicenseManager$billing_gaAtRelease(repositoryProvider.get(), contextProvider.get(), dispatcherProvider.get());
  }

  public static BillingModuleAT_ProvideLicenseManager$billing_gaAtReleaseFactory create(
      Provider<LegacyRepository> repositoryProvider, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BillingModuleAT_ProvideLicenseManager$billing_gaAtReleaseFactory(repositoryProvider, contextProvider, dispatcherProvider);
  }

  public static LicenseManager provideLicenseManager$billing_gaAtRelease(
      LegacyRepository repository, Context context, CoroutineDispatcher dispatcher) {
    // checkNotNullFromProvides throws if the module method returns null, because a provides method
    // that is not marked nullable must not put null into the graph.
    return Preconditions.checkNotNullFromProvides(BillingModuleAT.INSTANCE.provideLicenseManager$billing_gaAtRelease(repository, context, dispatcher));
  }
}
