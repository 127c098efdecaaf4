package com.torbelix.android.widgets.utils

import android.content.Context
import com.torbelix.android.widgets.AppWidgetManager
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Fetch the AppWidgetManager
 */
fun retrieveAppWidgetManager(@ApplicationContext appContext: Context): AppWidgetManager =
    EntryPointAccessors.fromApplication(appContext, WidgetEntryPoint::class.java)
        .appWidgetManager()
