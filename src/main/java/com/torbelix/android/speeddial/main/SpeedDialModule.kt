/*
 * Supplies app-wide singletons for speed dials: a SpeedDialManager with no members or state, and
 * the CardsRepository binding.
 */
package com.torbelix.android.speeddial.main

import com.torbelix.android.speeddial.main.data.repository.CardsRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The speed dials' manager; the dials themselves live in CardsRepository.
 */
class SpeedDialManager

@Module
@InstallIn(SingletonComponent::class)
object SpeedDialModule {

    @Provides
    @Singleton
    fun provideSpeedDialManager(): SpeedDialManager = SpeedDialManager()

    /**
     * Hilt must be able to build CardsRepositoryImpl itself, e.g. through an injected constructor,
     * since no method here creates it.
     */
    @Provides
    @Singleton
    fun provideCardsRepository(repository: CardsRepositoryImpl): CardsRepository = repository
}
