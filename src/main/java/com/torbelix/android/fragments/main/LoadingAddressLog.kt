/*
 * Log message naming the address being loaded, with a leading dash.
 */
package com.torbelix.android.fragments.main

internal class LoadingAddressLog(private val address: String) : () -> String {
        override fun invoke() = "- loading address $address"
    }
