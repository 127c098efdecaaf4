/*
 * Supplies app-wide singleton bindings for analytics: two qualified identity strings and the
 * remote-config tracker. Each identity provider turns a missing ID into an empty string, so the
 * qualified String bindings are never null.
 */
package com.torbelix.android.logic.firebase

import com.torbelix.android.analytics.AnalyticsSelector
import com.torbelix.android.analytics.AnalyticsUserId
import com.torbelix.android.analytics.RemoteConfigTracker
import com.torbelix.android.repo.main.InstallationId
import com.torbelix.android.repo.props.GlobalPropsRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AnalyticsHelperModule {

    @AnalyticsSelector
    @Singleton
    @Provides
    fun provideAnalyticsSelector(
        @InstallationId installationId: String?,
    ): String {
        return installationId ?: ""
    }

    @AnalyticsUserId
    @Singleton
    @Provides
    fun provideAnalyticsUserId(
        globalPropsRepository: GlobalPropsRepository
    ): String {
        // The ID is read once, when the singleton is first created, so a tracking installation ID
        // stored later is not seen by this binding.
        return globalPropsRepository.getTrackingInstallationId() ?: ""
    }

    @Singleton
    @Provides
    fun provideRemoteConfigTracker(): RemoteConfigTracker {
        return RemoteConfigTrackerImpl()
    }
}
