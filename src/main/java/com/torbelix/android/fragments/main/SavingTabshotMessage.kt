/*
 * Constant log text written when a tabshot save starts.
 */
package com.torbelix.android.fragments.main

internal object SavingTabshotMessage : () -> String {
    override fun invoke() = "saving... "
}
