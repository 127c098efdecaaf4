/*
 * Suspending startup step that returns LocaleCenter.init's result for the given application.
 */
package com.torbelix.android

import com.torbelix.android.utils.LocaleCenter

suspend fun appInitSyncLocale(app: TentaApplication) = LocaleCenter.init(app)
