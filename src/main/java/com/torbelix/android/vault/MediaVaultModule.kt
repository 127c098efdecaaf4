/*
 * Provides MediaVaultManager as an application-wide singleton, always backed by
 * MediaVaultManagerEmpty.
 */
package com.torbelix.android.vault

import android.content.Context
import com.torbelix.android.metafs.data.MetaFsManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal object MediaVaultModule {
    @Provides
    @Singleton
    fun provideMediaVaultManager(
        @ApplicationContext context: Context,
        metaFsManager: MetaFsManager
    ): MediaVaultManager {
        // Built once per singleton component, so mediaVaultAvailable is cleared at the first
        // injection.
        return MediaVaultManagerEmpty(context, metaFsManager)
    }
}
