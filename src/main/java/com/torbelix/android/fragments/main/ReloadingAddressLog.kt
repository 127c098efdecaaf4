/*
 * Constant log message for a reload; unlike LoadingAddressLog, it names no address.
 */
package com.torbelix.android.fragments.main

internal object ReloadingAddressLog : () -> String {
        override fun invoke() = "- reloading address"
    }
