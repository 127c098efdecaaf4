/*
 * Supplies an OfferManager to Dagger from a single LegacyRepository by calling provideOfferManager
 * on the BillingModuleAT singleton. get() reads the repository provider on every call and routes
 * through the static provideOfferManager, which rejects a null module result. No qualifier
 * applies, so the unqualified LegacyRepository binding is used.
 */
package com.avast.android.secure.browser.billing;

import com.avast.android.secure.browser.billing.offers.OfferManager;
import com.torbelix.android.legacy.repo.LegacyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BillingModuleAT_ProvideOfferManagerFactory implements Factory<OfferManager> {
  public final Provider<LegacyRepository> repositoryProvider;

  public BillingModuleAT_ProvideOfferManagerFactory(
      Provider<LegacyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OfferManager get() {
    return provideOfferManager(repositoryProvider.get());
  }

  public static BillingModuleAT_ProvideOfferManagerFactory create(
      Provider<LegacyRepository> repositoryProvider) {
    return new BillingModuleAT_ProvideOfferManagerFactory(repositoryProvider);
  }

  public static OfferManager provideOfferManager(LegacyRepository repository) {
    // A null from the module throws here instead of being handed to callers.
    return Preconditions.checkNotNullFromProvides(BillingModuleAT.INSTANCE.provideOfferManager(repository));
  }
}
