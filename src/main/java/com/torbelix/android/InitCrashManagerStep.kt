/*
 * Starts CrashManager with the application context taken from this application.
 */
package com.torbelix.android

import com.torbelix.android.logic.firebase.CrashManager

/**
 * Initializes Crash Manager
 */
internal suspend fun TentaApplication.initCrashManagerStep() {
    CrashManager.init(applicationContext)
}
