/*
 * Suspending startup step that returns the result of AppVM.init for the given application.
 */
package com.torbelix.android

import com.torbelix.android.repo.AppVM

suspend fun appInitSyncAppVm(app: TentaApplication) = AppVM.init(app)
