package com.torbelix.android

import com.torbelix.android.engine.AvManager
import com.torbelix.android.engine.AvManagerEmpty
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The antivirus engine's binding, which the app's component lists as `AvModule`. */
@Module
@InstallIn(SingletonComponent::class)
object AvModule {
    @Singleton
    @Provides
    fun provideAvManager(): AvManager = AvManagerEmpty()
}
