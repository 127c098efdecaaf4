/*
 * Adapts AntiTrackModule.provideAntiTrackRepository into a Factory<AntiTrackRepository> built from
 * four providers: the application Context, an AntiTrackStatsFetcher, an AntiTrackDao and a
 * CoroutineDispatcher. create stores them, and get() resolves all four in parameter order on each
 * call before passing them to the static provideAntiTrackRepository, which calls the module and
 * rejects a null result. The scope metadata marks the binding as Singleton, yet get() caches
 * nothing, so one shared repository depends on how the graph holds this factory.
 */
package com.torbelix.android.antitrack;

import android.content.Context;

import com.torbelix.android.antitrack.data.dao.AntiTrackDao;
import com.torbelix.android.antitrack.data.fetcher.AntiTrackStatsFetcher;
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Two qualifiers are listed because two parameters are qualified: the Context with
 * ApplicationContext and the dispatcher with IoDispatcher.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.torbelix.android.repo.IoDispatcher"})
@DaggerGenerated
public final class AntiTrackModule_ProvideAntiTrackRepositoryFactory implements Factory<AntiTrackRepository> {
  public final Provider<Context> contextProvider;

  public final Provider<AntiTrackStatsFetcher> antiTrackStatsFetcherProvider;

  public final Provider<AntiTrackDao> antiTrackDaoProvider;

  // The dispatcher tagged IoDispatcher, handed to the repository as its coroutine dispatcher.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AntiTrackModule_ProvideAntiTrackRepositoryFactory(Provider<Context> contextProvider,
      Provider<AntiTrackStatsFetcher> antiTrackStatsFetcherProvider,
      Provider<AntiTrackDao> antiTrackDaoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.antiTrackStatsFetcherProvider = antiTrackStatsFetcherProvider;
    this.antiTrackDaoProvider = antiTrackDaoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AntiTrackRepository get() {
    // Resolves the fetcher and the DAO on each call, so their own bindings decide whether these
    // are fresh objects or shared ones.
    return provideAntiTrackRepository(contextProvider.get(), antiTrackStatsFetcherProvider.get(), antiTrackDaoProvider.get(), dispatcherProvider.get());
  }

  public static AntiTrackModule_ProvideAntiTrackRepositoryFactory create(
      Provider<Context> contextProvider,
      Provider<AntiTrackStatsFetcher> antiTrackStatsFetcherProvider,
      Provider<AntiTrackDao> antiTrackDaoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AntiTrackModule_ProvideAntiTrackRepositoryFactory(contextProvider, antiTrackStatsFetcherProvider, antiTrackDaoProvider, dispatcherProvider);
  }

  public static AntiTrackRepository provideAntiTrackRepository(Context context,
      AntiTrackStatsFetcher antiTrackStatsFetcher, AntiTrackDao antiTrackDao,
      CoroutineDispatcher dispatcher) {
    // A null from the module becomes a NullPointerException here rather than an empty repository.
    return Preconditions.checkNotNullFromProvides(AntiTrackModule.INSTANCE.provideAntiTrackRepository(context, antiTrackStatsFetcher, antiTrackDao, dispatcher));
  }
}
