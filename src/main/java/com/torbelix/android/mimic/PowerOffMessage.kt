/*
 * Supplies the fixed log text for stopping because the device is powering off.
 */
package com.torbelix.android.mimic

internal object PowerOffMessage : () -> String? {
    override fun invoke() = "STOPPING: powering off"
}
