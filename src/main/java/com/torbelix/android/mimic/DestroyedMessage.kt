/*
 * Supplies the fixed log text for the service destruction event.
 */
package com.torbelix.android.mimic

internal object DestroyedMessage : () -> String? {
    override fun invoke() = "destroyed"
}
