package com.torbelix.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class AppInitSync(
    private val application: TentaApplication,
    private val app: TentaApplication
) {
    /**
     * Runs two batches: the second starts only after every first-batch call and ensurePin finish.
     * awaitAll throws on the first failure, so later steps never run.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<Unit> {
        // start all the 1st step calls asynchronously:
        awaitAll(
            scope.async { appInitSyncBranding(app) },
            scope.async { appInitSyncDayNight(app) },
            scope.async { appInitSyncLocale(app) },
            scope.async { appInitSyncNetworkInfo(app) },
            scope.async { appInitSyncBilling(application, app) },
            scope.async { appInitSyncNotification(app) },
        )
        // make sure a PIN exists before the 2nd step starts
        application.pinManager.get().ensurePin()
        // start all the 2nd step calls asynchronously:
        return awaitAll(
            scope.async { appInitSyncDatabase(app) },
            scope.async { appInitSyncAppVm(app) },
            scope.async { appInitSyncCrash() },
            scope.async { appInitSyncRemoteConfig() }
        )
    }
}
