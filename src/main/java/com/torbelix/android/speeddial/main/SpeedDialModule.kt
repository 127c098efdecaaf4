package com.torbelix.android.speeddial.main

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
}
