/*
 * Lazy log text reporting whether a non-null current address equals the given one; a null current
 * address yields false.
 */
package com.torbelix.android.fragments.main

internal class AddressMatchMessage(private val currentAddress: String?,
                                   private val address: String) : () -> String {
    override fun invoke() = "address match: " + (currentAddress != null && currentAddress == address)
}
