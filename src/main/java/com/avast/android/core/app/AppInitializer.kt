package com.avast.android.core.app

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds what the app starts with: this run's [AppInfo] and the first-start [AppSetup].
 */
@Singleton
class AppInitializer @Inject constructor(val appInfo: AppInfo, @ApplicationContext context: Context) {

    val appSetup: AppSetup = AppSetup(context)
}
