/*
 * Constant log text for skipping a load whose URL matches the one already held.
 */
package com.torbelix.android.fragments.main

internal object SameUrlSkipMessage : () -> String {
    override fun invoke() = "skipping because it's the same url we already have"
}
