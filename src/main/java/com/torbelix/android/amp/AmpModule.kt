/*
 * Hilt bindings for sponsored tiles and paid suggestions in the singleton component. Each provider
 * builds one instance per application, and the repository is bound to AmpRepositoryEmpty.
 * retrieveAmpRepository reaches that same repository instance through AmpEntryPoint, for code that
 * Hilt does not inject.
 */
package com.torbelix.android.amp

import android.content.Context
import com.torbelix.android.amp.suggestions.logic.AmpSuggestionFetcher
import com.torbelix.android.amp.tiles.data.repository.AmpRepository
import com.torbelix.android.amp.tiles.data.repository.AmpRepositoryEmpty
import com.torbelix.android.amp.tiles.logic.AmpTileFetcher
import com.torbelix.android.amp.tiles.logic.AmpWorkManager
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Looks the entry point up through the application's component, so every caller gets the singleton
 * bound below.
 */
fun retrieveAmpRepository(appContext: Context): AmpRepository =
    EntryPointAccessors.fromApplication(appContext, AmpEntryPoint::class.java).ampRepository()

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AmpEntryPoint {
    fun ampRepository(): AmpRepository
}

/**
 * This flavour carries no sponsored tiles or paid suggestions: the empty repository.
 */
@Module
@InstallIn(SingletonComponent::class)
object AmpModule {

    /**
     * The AmpWorkManager shown here reports available as false, and its enqueueWork does nothing.
     */
    @Provides
    @Singleton
    fun provideAmpManger(): AmpWorkManager = AmpWorkManager()

    @Provides
    @Singleton
    fun provideAmpSuggestionFetcher(): AmpSuggestionFetcher = AmpSuggestionFetcher()

    @Provides
    @Singleton
    fun provideAmpTileFetcher(): AmpTileFetcher = AmpTileFetcher()

    @Provides
    @Singleton
    fun provideAmpTileRepository(): AmpRepository = AmpRepositoryEmpty()
}
