/*
 * Calls the imported init extension on BrowserNotification with the application and returns its
 * result.
 */
package com.torbelix.android

import com.torbelix.android.jobs.BrowserNotification
import com.torbelix.android.jobs.init

suspend fun appInitSyncNotification(app: TentaApplication) = BrowserNotification.init(app)
