/*
 * Supplies the fixed log text for a failure while adding an app.
 */
package com.torbelix.android.mimic

internal object ErrorAddingAppMessage : () -> String? {
    override fun invoke() = "error adding app"
}
