/*
 * Stateless singleton giving a fixed log line about still awaiting restore_callback.
 */
package com.torbelix.android.fragments.main

internal object StillWaitingRestoreMessage : () -> String {
    override fun invoke() = "still waiting for restore_callback"
}
