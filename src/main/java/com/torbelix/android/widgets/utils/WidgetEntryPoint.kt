/*
 * Lets code that Hilt does not inject reach the AppWidgetManager held in the singleton component.
 * WidgetEntryPoint declares the accessor, and retrieveAppWidgetManager resolves that entry point
 * from an application context on every call.
 */
package com.torbelix.android.widgets.utils

import android.content.Context
import com.torbelix.android.widgets.AppWidgetManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * Gives code outside injection (widgets, composables) the app's AppWidgetManager.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface WidgetEntryPoint {
    /**
     * Served from SingletonComponent, so any caller with the application context reaches the same
     * component's binding.
     */
    fun appWidgetManager(): AppWidgetManager
}

/**
 * Fetch the AppWidgetManager
 */
fun retrieveAppWidgetManager(@ApplicationContext appContext: Context): AppWidgetManager =
    EntryPointAccessors.fromApplication(appContext, WidgetEntryPoint::class.java)
        .appWidgetManager()
