/*
 * Log message giving a camera permission outcome plus the deny count passed in.
 */
package com.torbelix.android.fragments.main

internal class CameraPermissionLog(private val granted: Boolean, private val denyCount: Int) : () -> String {
    override fun invoke() = "camera permission ${if (granted) "granted" else "denied"}, deny count: $denyCount"
}
