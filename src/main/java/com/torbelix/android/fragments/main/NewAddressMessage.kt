/*
 * Lazy new-address log text, spaced to align with CurrentAddressMessage output.
 */
package com.torbelix.android.fragments.main

internal class NewAddressMessage(private val address: String) : () -> String {
    override fun invoke() = "new     address: $address"
}
