/*
 * Application subclass whose dependencies arrive as lateinit dagger.Lazy handles set by field
 * injection, so none of these objects is created until get() is first called on its handle.
 * Reading any field before injection has run throws UninitializedPropertyAccessException.
 */
package com.torbelix.android

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import com.avast.android.core.app.AppInitializer
import com.avast.android.secure.browser.billing.BillingHelper
import com.avast.android.secure.browser.billing.BillingManager
import com.torbelix.android.amp.tiles.logic.AmpWorkManager
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.pincode.PinManager
import com.torbelix.android.privacystatistics.DeleteOldStatisticsWorkManager
import com.torbelix.android.widgets.AppWidgetManager
import dagger.Lazy
import javax.inject.Inject

open class ATentaApplication : Application() {

    /**
     * Each dagger.Lazy creates its object on the first get() and returns that same instance on
     * every later call.
     */
    @Inject
    internal lateinit var analyticsManager: Lazy<AnalyticsManager>

    @Inject
    internal lateinit var appWidgetManager: Lazy<AppWidgetManager>

    @Inject
    internal lateinit var appInitializer: Lazy<AppInitializer>

    @Inject
    internal lateinit var clientVM: Lazy<ClientVM>
    
    @Inject
    internal lateinit var ampWorkManager: Lazy<AmpWorkManager>

    @Inject
    internal lateinit var pinManager: Lazy<PinManager>

    @Inject
    internal lateinit var billingHelper: Lazy<BillingHelper>

    @Inject
    internal lateinit var billingManager: Lazy<BillingManager>

    /**
     * Hilt's worker factory, which can build WorkManager workers whose constructors take injected
     * arguments.
     */
    @Inject
    internal lateinit var workerFactory: Lazy<HiltWorkerFactory>

    /** Schedules the daily purge of old privacy statistics when first got (scheduleOldStatisticsPurge). */
    @Inject
    internal lateinit var deleteOldStatisticsWorkManager: Lazy<DeleteOldStatisticsWorkManager>

}
