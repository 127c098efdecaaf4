/*
 * Suspending startup step that needs no application and returns RemoteConfigManager.setup()'s
 * result.
 */
package com.torbelix.android

import com.torbelix.android.logic.firebase.RemoteConfigManager

suspend fun appInitSyncRemoteConfig() = RemoteConfigManager.setup()
