/*
 * Dagger factory that builds AntiTrackRepositoryImpl from four providers: a Context carrying the
 * application-context qualifier, a stats fetcher, the DAO and a coroutine dispatcher carrying the
 * IO qualifier. The constructor and create() only store the providers. Each get() resolves all
 * four and passes them to newInstance in constructor order. No instance is kept here, so the
 * singleton scope recorded in the metadata must be enforced by whatever holds this factory.
 */
package com.torbelix.android.antitrack.data;

import android.content.Context;

import com.torbelix.android.antitrack.data.dao.AntiTrackDao;
import com.torbelix.android.antitrack.data.fetcher.AntiTrackStatsFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.torbelix.android.repo.IoDispatcher"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AntiTrackRepositoryImpl_Factory implements Factory<AntiTrackRepositoryImpl> {
  public final Provider<Context> contextProvider;

  public final Provider<AntiTrackStatsFetcher> fetcherProvider;

  public final Provider<AntiTrackDao> daoProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AntiTrackRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<AntiTrackStatsFetcher> fetcherProvider, Provider<AntiTrackDao> daoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.fetcherProvider = fetcherProvider;
    this.daoProvider = daoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AntiTrackRepositoryImpl get() {
    // Every call asks each provider again, so an unscoped provider yields a fresh dependency for
    // each repository built. An exception from any provider stops construction before the
    // repository exists.
    return newInstance(contextProvider.get(), fetcherProvider.get(), daoProvider.get(), dispatcherProvider.get());
  }

  public static AntiTrackRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<AntiTrackStatsFetcher> fetcherProvider, Provider<AntiTrackDao> daoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // Only wraps the providers; nothing is resolved until get() runs.
    return new AntiTrackRepositoryImpl_Factory(contextProvider, fetcherProvider, daoProvider, dispatcherProvider);
  }

  public static AntiTrackRepositoryImpl newInstance(Context context, AntiTrackStatsFetcher fetcher,
      AntiTrackDao dao, CoroutineDispatcher dispatcher) {
    return new AntiTrackRepositoryImpl(context, fetcher, dao, dispatcher);
  }
}
