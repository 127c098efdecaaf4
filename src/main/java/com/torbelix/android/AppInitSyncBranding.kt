/*
 * Suspending startup step that returns BrandedInitializer.initApp's result for the given
 * application.
 */
package com.torbelix.android

import com.torbelix.android.utils.BrandedInitializer

suspend fun appInitSyncBranding(app: TentaApplication) = BrandedInitializer.initApp(app)
