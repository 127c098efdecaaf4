/*
 * Lazy log text showing the current address, printing null when absent.
 */
package com.torbelix.android.fragments.main

internal class CurrentAddressMessage(private val currentAddress: String?) : () -> String {
    override fun invoke() = "current address: $currentAddress"
}
