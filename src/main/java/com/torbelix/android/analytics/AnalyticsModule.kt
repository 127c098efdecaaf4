package com.torbelix.android.analytics

import android.content.Context
import com.avast.android.core.app.AppSetup
import com.torbelix.android.utils.BrandedAppConstants
import com.torbelix.android.utils.EXTERNAL_ANALYTICS
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * One analytics manager for the whole app; whether consent is handled outside the browser is this
 * brand's setting.
 */
@Module
@InstallIn(SingletonComponent::class)
object AnalyticsModule {

    @Singleton
    @Provides
    fun provideAnalyticsManager(
        @ApplicationContext context: Context,
        appSetup: AppSetup,
        @AnalyticsSelector selector: String,
        @AnalyticsUserId userId: String,
        trackConfigs: RemoteConfigTracker,
    ): AnalyticsManager = AnalyticsManagerImpl(
        context, appSetup, selector, userId, trackConfigs, BrandedAppConstants.EXTERNAL_ANALYTICS
    )

    /** For code that Hilt does not inject. */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AnalyticsEntryPoint {
        fun analyticsManager(): AnalyticsManager
    }
}
