/*
 * Supplies the fixed log text for the service creation event.
 */
package com.torbelix.android.mimic

internal object CreatedMessage : () -> String? {
    override fun invoke() = "created"
}
