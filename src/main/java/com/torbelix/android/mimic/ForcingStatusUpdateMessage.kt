/*
 * Supplies the fixed log text announcing a forced status update.
 */
package com.torbelix.android.mimic

internal object ForcingStatusUpdateMessage : () -> String? {
    override fun invoke() = "Forcing status update"
}
