/*
 * Builds a log line from a navigation request code, its result code and the result Bundle.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle

internal class NavigationResultLog (
        private val requestCode: String,
        private val resultCode: Int,
        private val result: Bundle
) : () -> String {
    override fun invoke() = "nav result for $requestCode is $resultCode -- $result"
}
