/*
 * Binds the standard coroutine dispatchers under qualifier annotations. Injection sites choose a
 * dispatcher by annotation, and tests can bind other dispatchers in their place.
 */
package com.torbelix.android.repo

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Selects Dispatchers.IO, meant for blocking disk and database work.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IoDispatcher

/**
 * Selects Dispatchers.Default, meant for CPU-bound work.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultDispatcher

/**
 * Selects Dispatchers.Main, the UI thread.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainDispatcher

/**
 * Provides the coroutine dispatchers under their qualifiers, so tests can swap them.
 */
@Module
@InstallIn(SingletonComponent::class)
object DispatcherModule {

    /**
     * Not scoped, but Dispatchers.IO is one shared object anyway.
     */
    @IoDispatcher
    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @DefaultDispatcher
    @Provides
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @MainDispatcher
    @Provides
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
