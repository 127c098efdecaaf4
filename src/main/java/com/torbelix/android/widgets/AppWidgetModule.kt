/*
 * Hilt module that supplies the application-wide AppWidgetManager binding.
 */
package com.torbelix.android.widgets

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppWidgetModule {

    @Provides
    @Singleton
    fun provideAppWidgetManager(): AppWidgetManager {
       // @Singleton keeps this one no-op instance for the whole application component.
       return AppWidgetManagerEmpty()
    }
}
