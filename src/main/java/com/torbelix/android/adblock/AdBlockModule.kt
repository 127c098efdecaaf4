/*
 * Supplies one app-wide ad block manager and one whitelist repository to Hilt's singleton
 * component, so every injection site shares the same instances.
 */
package com.torbelix.android.adblock

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Hilt module to wire up ad blocking dependencies. */
@InstallIn(SingletonComponent::class)
@Module
object AdBlockModule {

    @Provides
    @Singleton
    fun provideAdBlockManager(
        @ApplicationContext context: Context,
        @DefaultAdBlockProfile defaultAdBlockProfile: AdBlockProfile
    ): AdBlockManager {
        // The manager is built only from the default-qualified profile and the application
        // context.
        return AdBlockManagerImpl(defaultAdBlockProfile, context)
    }

    @Provides
    @Singleton
    fun provideAdBlockRepository(): AdBlockRepository {
        // The empty repository is bound, so injected whitelist flows emit nothing and no host
        // counts as locally whitelisted.
        return AdBlockRepositoryEmpty()
    }
}
