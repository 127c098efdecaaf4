/*
 * Suspending startup step that returns NetworkInfoVM.init's result for the given application.
 */
package com.torbelix.android

import com.torbelix.android.logic.system.NetworkInfoVM

suspend fun appInitSyncNetworkInfo(app: TentaApplication) = NetworkInfoVM.init(app)
