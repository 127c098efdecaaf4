package com.avast.android.core.app

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds what the app starts with: this run's [AppInfo] and the first-start [AppSetup].
 */
@Singleton
class AppInitializer @Inject constructor(val appInfo: AppInfo, @ApplicationContext context: Context) {

    val appSetup: AppSetup = AppSetup(context)
}

/** Hands on the first-start setup that [AppInitializer] holds. */
@Module
@InstallIn(SingletonComponent::class)
object AppSetupModule {
    @Provides
    fun provideAppSetup(appInitializer: AppInitializer): AppSetup = appInitializer.appSetup
}
