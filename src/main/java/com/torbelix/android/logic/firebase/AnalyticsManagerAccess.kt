package com.torbelix.android.logic.firebase

import android.content.Context
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.AnalyticsModule
import dagger.hilt.android.EntryPointAccessors

/**
 * The app's analytics manager, for code that Hilt does not inject; the context must belong to the
 * Hilt application.
 */
fun retrieveAnalyticsManager(context: Context): AnalyticsManager =
    EntryPointAccessors.fromApplication(context, AnalyticsModule.AnalyticsEntryPoint::class.java)
        .analyticsManager()

@JvmName("retrieveAnalyticsManagerOf")
fun Context.retrieveAnalyticsManager(): AnalyticsManager = retrieveAnalyticsManager(this)
