/*
 * Runs one startup job chosen by mode: it schedules asset updates, schedules a daily AMP tile
 * refresh, or registers widgets. Each branch catches its own exceptions, so a failure never
 * escapes run.
 */
package com.torbelix.android

import com.torbelix.android.logic.browser.TentaResourceClient
import com.torbelix.android.updater.UpdateAssetsWorkManager
import java.util.concurrent.TimeUnit

class StartupTask(
    val application: TentaApplication,
    val mode: Int
) : Runnable {

    companion object {
        const val IMMEDIATE = 0
        const val AFTER_FIRST_PAINT = 1
    }

    override fun run() {
        // Any mode other than IMMEDIATE (0) or AFTER_FIRST_PAINT (1), such as 2, falls to the else
        // branch and registers widgets.
        when (mode) {
            IMMEDIATE -> {
                // Init Asset Updater
                try {
                    UpdateAssetsWorkManager().enqueueWork(application)
                } catch (e: Exception) {
                    // Startup goes on when scheduling fails
                }
            }
            AFTER_FIRST_PAINT -> {
                // Init AMP worker to refresh AMP tiles after app launches
                try {
                    application.ampWorkManager.get().let { ampWorkManager ->
                        if (ampWorkManager.available) {
                            // Work is queued only when the manager reports available. A
                            // runIntervalAmount of 1 with TimeUnit.DAYS sets a daily interval, and
                            // debugDelayMinutes is passed as 20.
                            ampWorkManager.enqueueWork(
                                application,
                                runIntervalAmount = 1,
                                timeUnit = TimeUnit.DAYS,
                                TentaResourceClient.getUserAgent(true),
                                debugDelayMinutes = 20
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Startup goes on when scheduling fails
                }
            }
            else -> {
                // Init WidgetManager
                try {
                    application.appWidgetManager.get().registerWidgets()
                } catch (e: Exception) {
                    // Startup goes on when registration fails
                }
            }
        }
    }
}
