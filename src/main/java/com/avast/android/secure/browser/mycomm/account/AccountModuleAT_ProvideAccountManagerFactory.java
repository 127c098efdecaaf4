/*
 * Supplies an AccountManager to Dagger by passing an AppSetup and a LegacyRepository to
 * provideAccountManager on the AccountModuleAT singleton. get() resolves the setup provider before
 * the repository provider and goes through the static provideAccountManager, which throws if the
 * module returns null. The Singleton scope metadata marks the binding as shared, yet this factory
 * itself builds anew on each call, so the sharing depends on how the component wraps it.
 */
package com.avast.android.secure.browser.mycomm.account;

import com.avast.android.core.app.AppSetup;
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
public final class AccountModuleAT_ProvideAccountManagerFactory implements Factory<AccountManager> {
  public final Provider<AppSetup> setupProvider;

  public final Provider<LegacyRepository> repositoryProvider;

  public AccountModuleAT_ProvideAccountManagerFactory(Provider<AppSetup> setupProvider,
      Provider<LegacyRepository> repositoryProvider) {
    this.setupProvider = setupProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccountManager get() {
    return provideAccountManager(setupProvider.get(), repositoryProvider.get());
  }

  public static AccountModuleAT_ProvideAccountManagerFactory create(
      Provider<AppSetup> setupProvider, Provider<LegacyRepository> repositoryProvider) {
    return new AccountModuleAT_ProvideAccountManagerFactory(setupProvider, repositoryProvider);
  }

  public static AccountManager provideAccountManager(AppSetup setup, LegacyRepository repository) {
    return Preconditions.checkNotNullFromProvides(AccountModuleAT.INSTANCE.provideAccountManager(setup, repository));
  }
}
