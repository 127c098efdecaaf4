/*
 * Hilt module that binds RequestTunneller to one MimicRequestTunneller, created on first use and
 * shared across the whole singleton component.
 */
package com.torbelix.android.request

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RequestTunnellerModule {

    @Provides
    @Singleton
    fun provideRequestTunneller(): RequestTunneller {
        return MimicRequestTunneller()
    }
}
