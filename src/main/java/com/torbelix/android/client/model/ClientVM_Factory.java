/*
 * Dagger factory for ClientVM that wires seven dependencies: the Application, the global-props and
 * sync repositories, the message center, the account and reward managers, and a coroutine
 * dispatcher under the DefaultDispatcher qualifier. The constructor and create() only keep the
 * providers. get() resolves all seven on every call and forwards them to newInstance, which
 * invokes the ClientVM constructor in the same order. Nothing is cached in this class, so despite
 * the singleton scope metadata, repeated get() calls here create separate ClientVM objects.
 */
package com.torbelix.android.client.model;

import android.app.Application;

import com.avast.android.secure.browser.mycomm.account.AccountManager;
import com.torbelix.android.messaging.MessageCenter;
import com.torbelix.android.repo.props.GlobalPropsRepository;
import com.torbelix.android.reward.RewardManager;
import com.torbelix.android.sync.repo.SyncRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.torbelix.android.repo.DefaultDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientVM_Factory implements Factory<ClientVM> {
  public final Provider<Application> applicationProvider;

  public final Provider<GlobalPropsRepository> globalPropsRepositoryProvider;

  public final Provider<SyncRepository> syncRepositoryProvider;

  public final Provider<MessageCenter> messageCenterProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<RewardManager> rewardManagerProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ClientVM_Factory(Provider<Application> applicationProvider,
      Provider<GlobalPropsRepository> globalPropsRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<MessageCenter> messageCenterProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<RewardManager> rewardManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.globalPropsRepositoryProvider = globalPropsRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.messageCenterProvider = messageCenterProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ClientVM get() {
    // The argument order must match the ClientVM constructor's parameter list exactly. A provider
    // that throws aborts the call before any ClientVM is created.
    return newInstance(applicationProvider.get(), globalPropsRepositoryProvider.get(), syncRepositoryProvider.get(), messageCenterProvider.get(), accountManagerProvider.get(), rewardManagerProvider.get(), dispatcherProvider.get());
  }

  // Resolves nothing; a failing dependency surfaces at the first get() rather than here.
  public static ClientVM_Factory create(Provider<Application> applicationProvider,
      Provider<GlobalPropsRepository> globalPropsRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<MessageCenter> messageCenterProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<RewardManager> rewardManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ClientVM_Factory(applicationProvider, globalPropsRepositoryProvider, syncRepositoryProvider, messageCenterProvider, accountManagerProvider, rewardManagerProvider, dispatcherProvider);
  }

  // Calls the constructor directly, so a caller that already holds the dependencies can skip the
  // providers.
  public static ClientVM newInstance(Application application,
      GlobalPropsRepository globalPropsRepository, SyncRepository syncRepository,
      MessageCenter messageCenter, AccountManager accountManager, RewardManager rewardManager,
      CoroutineDispatcher dispatcher) {
    return new ClientVM(application, globalPropsRepository, syncRepository, messageCenter, accountManager, rewardManager, dispatcher);
  }
}
