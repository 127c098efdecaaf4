/*
 * Constant log text for a value that is null or invalid.
 */
package com.torbelix.android.fragments.main

internal object NullOrInvalidMessage : () -> String {
    override fun invoke() = "null or invalid"
}
