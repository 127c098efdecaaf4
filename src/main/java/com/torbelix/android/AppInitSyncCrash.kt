/*
 * Suspending startup step that needs no application and returns CrashManager.setup()'s result.
 */
package com.torbelix.android

import com.torbelix.android.logic.firebase.CrashManager

suspend fun appInitSyncCrash() = CrashManager.setup()
