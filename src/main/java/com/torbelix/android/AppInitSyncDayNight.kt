/*
 * Suspending startup step that returns DayNightViewModel.initApp's result for the given
 * application.
 */
package com.torbelix.android

import com.torbelix.android.utils.DayNightViewModel

suspend fun appInitSyncDayNight(app: TentaApplication) = DayNightViewModel.initApp(app)
