/*
 * Stateless singleton giving a fixed log line about awaiting restore_callback.
 */
package com.torbelix.android.fragments.main

internal object WaitRestoreMessage : () -> String {
    override fun invoke() = "wait for restore_callback"
}
