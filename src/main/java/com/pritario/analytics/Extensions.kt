/*
 * When the app is debuggable, crashOnDebugBuild rethrows the given exception later on the main
 * thread; otherwise it does nothing.
 */
package com.pritario.analytics

import android.content.Context
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.os.Handler

internal fun Context.isDebugBuild() = this.applicationInfo.flags and FLAG_DEBUGGABLE != 0

internal fun Context.crashOnDebugBuild(causedBy: Exception) {
     if (isDebugBuild()) {
         Handler(mainLooper).post { throw causedBy }
     }
}
