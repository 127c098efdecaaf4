/*
 * Registers the anti-tracking and anti-fingerprinting object graph in Hilt's application-wide
 * component. The DAO and the stats fetcher feed a single AntiTrackRepository that both managers
 * share. AntiTrackManager also receives an AntiFpManager, which is built from AntiFpRepository and
 * that same repository. Dagger resolves this chain by parameter type, so the order of the provider
 * functions does not matter.
 */
package com.torbelix.android.antitrack

import android.content.Context
import com.torbelix.android.antitrack.data.AntiFpRepositoryImpl
import com.torbelix.android.antitrack.data.AntiTrackRepositoryImpl
import com.torbelix.android.antitrack.data.AntiTrackStatsFetcherImpl
import com.torbelix.android.antitrack.data.dao.AntiTrackDao
import com.torbelix.android.antitrack.data.fetcher.AntiTrackStatsFetcher
import com.torbelix.android.antitrack.data.repository.AntiFpRepository
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import com.torbelix.android.repo.IoDispatcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Provides the anti-tracking and anti-fingerprinting dependencies.
 */
@Module
@InstallIn(SingletonComponent::class)
object AntiTrackModule {

    /**
     * This provider is unscoped, so every injection creates a new fetcher. The singleton
     * repository keeps only the fetcher it was created with.
     */
    @Provides
    fun provideAntiTrackFetcher(): AntiTrackStatsFetcher =
        AntiTrackStatsFetcherImpl()

    @Provides
    @Singleton
    fun provideAntiTrackRepository(
        @ApplicationContext appContext: Context,
        antiTrackStatsFetcher: AntiTrackStatsFetcher,
        dao: AntiTrackDao,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): AntiTrackRepository =
        AntiTrackRepositoryImpl(appContext, antiTrackStatsFetcher, dao, ioDispatcher)

    /**
     * This provider is unscoped, so each AntiTrackManager built receives its own
     * AntiFpManagerImpl.
     */
    @Provides
    fun provideAntiFpManager(
        @ApplicationContext context: Context,
        antiFpRepository: AntiFpRepository,
        antiTrackRepository: AntiTrackRepository
    ): AntiFpManager =
        AntiFpManagerImpl(context, antiFpRepository, antiTrackRepository)

    @Provides
    fun provideAntiTrackManager(
        @ApplicationContext context: Context,
        antiFpManager: AntiFpManager,
        antiTrackRepository: AntiTrackRepository
    ): AntiTrackManager =
        AntiTrackManagerImpl(context, antiFpManager,antiTrackRepository)

    /**
     * This provider is unscoped, so each request builds a new AntiFpRepositoryImpl around the
     * injected DAO.
     */
    @Provides
    fun provideAntiFpRepository(
        dao: AntiTrackDao
    ): AntiFpRepository =
        AntiFpRepositoryImpl(dao)
}
