/*
 * Constant log text for a failed tabshot save.
 */
package com.torbelix.android.fragments.main

internal object TabshotErrorMessage : () -> String {
    override fun invoke() = "Error saving tabshot"
}
