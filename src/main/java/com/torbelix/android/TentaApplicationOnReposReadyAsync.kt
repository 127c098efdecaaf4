/*
 * Starts sixteen startup steps as coroutines in the given scope once repositories are ready, then
 * suspends until all of them have finished. The steps are independent calls, and the
 * global-properties repository is the only value they share.
 */
package com.torbelix.android

import com.torbelix.android.logic.firebase.FcmManager
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun TentaApplication.onReposReadyAsync(scope: CoroutineScope, app: TentaApplication) {

    // Looked up once before any step starts, so AppStartStatsStep gets this one instance.
    val globalPropsRepo = retrieveGlobalPropsRepository(app)

    // The list order only sets the launch order. No step waits for another here, so
    // setAppReady(true) is not held back until billing or licence steps finish.
    val deferred = listOf(
            scope.async { initCrashManagerStep() },
            scope.async { reloadLicenseStep() },
            scope.async { refreshBillingSkusStep() },
            scope.async { EarlyAnalyticsStep(app)() },
            scope.async { updateOffersStep() },
            scope.async { initBillingStep() },
            scope.async { checkPromoNotificationsStep() },
            scope.async { AppVM.setAppReady(true) },
            scope.async { FcmManager.init(applicationContext) },
            scope.async { runImmediateStartupTask() },
            scope.async { AppStartStatsStep(globalPropsRepo)() },
            scope.async { runAfterFirstPaintStartupTask() },
            scope.async { runWidgetStartupTask() },
            scope.async { scheduleOldStatisticsPurge() },
            scope.async { initPassManagerStep() },
            scope.async { initAppWidgetManagerStep() }
    )
    // Results are thrown away. If any step throws, awaitAll fails with that exception without
    // waiting for the rest.
    deferred.awaitAll()
}
