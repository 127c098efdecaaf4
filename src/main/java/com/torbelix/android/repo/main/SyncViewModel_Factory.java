/*
 * Constructs SyncViewModel directly through its constructor from five dependencies supplied by
 * providers. get() resolves all five providers on every call and forwards them to newInstance,
 * which can also be used on its own when the dependencies are already in hand. No null check is
 * made on the result, because a constructor cannot return null.
 */
package com.torbelix.android.repo.main;

import androidx.lifecycle.SavedStateHandle;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.client.model.ClientVM;
import com.torbelix.android.sync.BrowserSyncManager;
import com.torbelix.android.sync.repo.SyncRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty scope metadata means no scope, so every get() builds a new SyncViewModel with freshly
 * resolved arguments.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SyncViewModel_Factory implements Factory<SyncViewModel> {
  public final Provider<BrowserSyncManager> browserSyncManagerProvider;

  public final Provider<SyncRepository> syncRepositoryProvider;

  /**
   * The SavedStateHandle is requested anew for each creation, so each view model receives whatever
   * handle the provider returns at that moment.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<ClientVM> clientVMProvider;

  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public SyncViewModel_Factory(Provider<BrowserSyncManager> browserSyncManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ClientVM> clientVMProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.browserSyncManagerProvider = browserSyncManagerProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.clientVMProvider = clientVMProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public SyncViewModel get() {
    // Arguments are requested in constructor order. If any provider fails, no view model is
    // created.
    return newInstance(browserSyncManagerProvider.get(), syncRepositoryProvider.get(), savedStateHandleProvider.get(), clientVMProvider.get(), analyticsManagerProvider.get());
  }

  public static SyncViewModel_Factory create(
      Provider<BrowserSyncManager> browserSyncManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ClientVM> clientVMProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new SyncViewModel_Factory(browserSyncManagerProvider, syncRepositoryProvider, savedStateHandleProvider, clientVMProvider, analyticsManagerProvider);
  }

  public static SyncViewModel newInstance(BrowserSyncManager browserSyncManager,
      SyncRepository syncRepository, SavedStateHandle savedStateHandle, ClientVM clientVM,
      AnalyticsManager analyticsManager) {
    return new SyncViewModel(browserSyncManager, syncRepository, savedStateHandle, clientVM, analyticsManager);
  }
}
